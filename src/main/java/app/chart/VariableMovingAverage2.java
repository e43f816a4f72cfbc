/*
 * Checks that period is non-zero and at most maxPeriod, then computes
 * MovingAverages.variableMovingAverage over the series named by inputs.getName() and stores it in
 * output.
 */
package app.chart;

import android.util.Log;

public final class VariableMovingAverage2 extends IndicatorBase {

    public int period;

    public VariableMovingAverage2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAVariableMovingAverage";

        int period = this.period;

        // A failed check logs and returns before output is assigned.
        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        output = MovingAverages.variableMovingAverage(state, series, "Indicator");
    }
}
