/*
 * Computes the range index over a period from the whole input collection through MomentumFactory,
 * storing it as Indicator. Open, High, Low and Close must all exist, checked in that order, before
 * the period is looked at.
 */
package app.chart;

import android.util.Log;

public final class GopalakrishnanRangeIndex2 extends IndicatorBase {
    public GopalakrishnanRangeIndex2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAGopalakrishnanRangeIndex", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAGopalakrishnanRangeIndex", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAGopalakrishnanRangeIndex", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAGopalakrishnanRangeIndex", "Data series 'Close' not found.");
            return;
        }

        int period = this.period;
        // With maxPeriod 50, a period of 50 is accepted, while 0 or 51 is logged and rejected.
        if (period == 0 || period > maxPeriod) {
            Log.e("TAGopalakrishnanRangeIndex", "Invalid period value " + period);
            return;
        }

        new MomentumFactory();
        this.output = MomentumFactory.gopalakrishnanRangeIndex(this.state, inputs, period, "Indicator");
    }

    public int period;
}
