/*
 * Checks that period is non-zero and at most maxPeriod, then stores MovingAverages.smoothedAverage
 * of the series named by inputs.getName() in output.
 */
package app.chart;

import android.util.Log;

public final class WilderSmoothing extends IndicatorBase {

    public int period;

    public WilderSmoothing(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAWellesWilderSmoothing";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        // This factory call takes no state argument, only the series, period and output name.
        output = MovingAverages.smoothedAverage(series, period, "Indicator");
    }
}
