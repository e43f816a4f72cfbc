/*
 * Checks that period is non-zero and at most maxPeriod, then stores
 * MomentumFactory.relativeStrengthIndex of the series named by inputs.getName() in output. On a
 * bad period it logs and returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class RelativeStrengthIndex extends IndicatorBase {

    public int period;

    public RelativeStrengthIndex(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TARelativeStrengthIndex";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MomentumFactory();
        output = MomentumFactory.relativeStrengthIndex(state, series, period, "Indicator");
    }
}
