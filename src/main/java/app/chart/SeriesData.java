/*
 * Holds one price series as parallel raw lists of timestamps and open, high, low and close values,
 * plus its symbol and decimals; getLatestPrice reads the close entries as Double.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;

public abstract class SeriesData extends SeriesBase {
    public ArrayList timestamps = new ArrayList();
    public ArrayList openPrices = new ArrayList();
    public ArrayList highPrices = new ArrayList();
    public ArrayList lowPrices = new ArrayList();
    public ArrayList closePrices = new ArrayList();
    public int startIndex = 0;
    public String symbol;
    public int decimals;
    public Date nextDate;

    public abstract Date nextTimestamp(Date date);
}
