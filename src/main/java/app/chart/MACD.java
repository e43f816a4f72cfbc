/*
 * Computes a smoothed difference between a long and a short cycle of one series plus a signal
 * line, listed as Indicator and IndicatorSignal. Long cycle, short cycle and period must each be
 * nonzero and within maxPeriod, the cycles must differ, and signalMaType must be 1 to 8; checks
 * run in that order, and the first failure ends the run.
 */
package app.chart;

import android.util.Log;

public final class MACD extends IndicatorBase {
    public MACD(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Indicator", "IndicatorSignal"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        int longCycle = this.longCycle;
        if (longCycle == 0 || longCycle > maxPeriod) {
            Log.e("TAMACD", "Invalid long cycle value " + longCycle);
            return;
        }
        int shortCycle = this.shortCycle;
        if (shortCycle == 0 || shortCycle > maxPeriod) {
            Log.e("TAMACD", "Invalid short cycle value " + shortCycle);
            return;
        }
        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAMACD", "Invalid period value " + period);
            return;
        }
        // Equal cycles, such as 12 and 12, are rejected even though each has already passed its
        // own range check.
        if (shortCycle == longCycle) {
            Log.e("TAMACD", "Long Periods cannot be the same as Short Cycle");
            return;
        }

        int signalMaType = this.signalMaType;
        if (!isValidMovingAverageType(signalMaType)) return;

        DataSeries input = inputs.get(inputs.getName());
        new TechnicalIndicators();
        this.output = TechnicalIndicators.smoothedDifference(this.state, input, period, longCycle, shortCycle, signalMaType, "Indicator");
    }

    public int period;
    public int shortCycle;
    public int longCycle;
    public int signalMaType;
}
