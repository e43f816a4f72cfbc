/*
 * Caches one SeriesData per symbol and interval in a two-level map. On the first request it
 * creates a MinuteRounder entry and lets the subclass fill it through initEntry before storing it.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

public abstract
class LookupCache
{
    private Map cache;
    
    public
    LookupCache()
    {
        super();

        cache = new HashMap();
    }

    public final
    SeriesData load(String symbol, int interval) {
        Map          intervalMap;
        SeriesData   entry;

        intervalMap = (Map)cache.get(symbol);
        if (intervalMap == null) {
            intervalMap = new HashMap();
            cache.put(symbol, intervalMap);
        }

        entry = (SeriesData)intervalMap.get(interval);
        if (entry == null) {
            entry = new MinuteRounder();
            entry.symbol = symbol;

            // initEntry runs before the entry is cached, so an initEntry that throws leaves
            // nothing stored for that interval.
            this.initEntry(entry, symbol, interval);

            intervalMap.put(interval, entry);
        }

        return entry;
    }

    public abstract
    void
    initEntry(SeriesData databaseEntry, String symbol, int interval);
}
