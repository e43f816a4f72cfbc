/*
 * Computes a Schaff trend cycle from the whole inputs collection through
 * TechnicalIndicators.schaffTrendCycle. It first requires Open, High, Low and Close series, a
 * period and two cycle lengths that are each non-zero and at most maxPeriod, a short cycle no
 * greater than the long one, and an accepted moving-average type in smoothingPeriod. The first
 * failing check returns and leaves output unassigned by this method.
 */
package app.chart;

import android.util.Log;

public final class SchaffTrendCycle extends IndicatorBase {

    public int period;
    public int shortCycle;
    public int longCycle;
    public int smoothingPeriod;


    public SchaffTrendCycle(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TASchaffTrendCycle";

        if (inputs.get("Open") == null) {
            Log.e(errorTag, "Data series 'Open' not found.");
            return;
        }

        if (inputs.get("High") == null) {
            Log.e(errorTag, "Data series 'High' not found.");
            return;
        }

        if (inputs.get("Low") == null) {
            Log.e(errorTag, "Data series 'Low' not found.");
            return;
        }

        if (inputs.get("Close") == null) {
            Log.e(errorTag, "Data series 'Close' not found.");
            return;
        }

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid period value " + period);
            return;
        }

        int longCycle = this.longCycle;

        if (longCycle == 0 || longCycle > maxPeriod) {
            Log.e(errorTag, "Invalid long cycle value " + longCycle);
            return;
        }

        int shortCycle = this.shortCycle;

        if (shortCycle == 0 || shortCycle > maxPeriod) {
            Log.e(errorTag, "Invalid short cycle value " + shortCycle);
            return;
        }

        // Equal cycles are allowed, but short 23 with long 10 is rejected here even though each
        // passed its own range check.
        if (shortCycle > longCycle) {
            Log.e(errorTag, "Short Cycle cannot be greater then Long Cycle");
            return;
        }

        int smoothingPeriod = this.smoothingPeriod;

        if (!isValidMovingAverageType(smoothingPeriod)) return;

        new TechnicalIndicators();
        // The argument order is period, short cycle, long cycle, smoothing type.
        output = TechnicalIndicators.schaffTrendCycle(state, inputs,
                period, shortCycle, longCycle, smoothingPeriod, "Indicator");
    }
}
