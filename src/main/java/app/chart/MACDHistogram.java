/*
 * Computes the histogram output from the whole Open, High, Low and Close collection rather than
 * from a single series. All four series must be present, then long cycle, short cycle and period
 * are range-checked and the two cycles must differ before TechnicalIndicators.macd runs. No
 * moving-average type is read.
 */
package app.chart;

import android.util.Log;

public final class MACDHistogram extends IndicatorBase {
    public MACDHistogram(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAMACDHistogram", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAMACDHistogram", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAMACDHistogram", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAMACDHistogram", "Data series 'Close' not found.");
            return;
        }

        // Each of the three values fails on 0 or on anything above maxPeriod; with maxPeriod 30, a
        // longCycle of 26 passes and 31 fails.
        int longCycle = this.longCycle;
        if (longCycle == 0 || longCycle > maxPeriod) {
            Log.e("TAMACDHistogram", "Invalid long cycle value " + longCycle);
            return;
        }
        int shortCycle = this.shortCycle;
        if (shortCycle == 0 || shortCycle > maxPeriod) {
            Log.e("TAMACDHistogram", "Invalid short cycle value " + shortCycle);
            return;
        }
        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAMACDHistogram", "Invalid period value " + period);
            return;
        }
        if (shortCycle == longCycle) {
            Log.e("TAMACDHistogram", "Long Cycle cannot be the same as Short Cycle");
            return;
        }

        new TechnicalIndicators();
        this.output = TechnicalIndicators.macd(this.state, inputs, period, longCycle, shortCycle, "Indicator");
    }

    public int period;
    public int shortCycle;
    public int longCycle;
}
