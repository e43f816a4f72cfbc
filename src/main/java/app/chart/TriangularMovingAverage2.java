/*
 * Checks that period is non-zero and at most maxPeriod, then stores
 * MovingAverages.triangularMovingAverage of the series named by inputs.getName() in output. A bad
 * period logs and returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class TriangularMovingAverage2 extends IndicatorBase {

    public int period;

    public TriangularMovingAverage2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TATriangularMovingAverage";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        output = MovingAverages.triangularMovingAverage(state, series, period, "Indicator");
    }
}
