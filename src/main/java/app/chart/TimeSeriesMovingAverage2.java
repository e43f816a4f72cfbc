/*
 * Computes a time series moving average of the series named by inputs.getName() with
 * MovingAverages, requiring a period of at least 2 and at most maxPeriod.
 */
package app.chart;

import android.util.Log;

public final class TimeSeriesMovingAverage2 extends IndicatorBase {

    public int period;

    public TimeSeriesMovingAverage2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TATimeSeriesMovingAverage";

        int period = this.period;

        // The lower bound here is 2, so a period of 1 is rejected.
        if (period < 2 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period + ". Minimum value should be 2");
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        output = MovingAverages.timeSeriesMovingAverage(state, series, period, "Indicator");
    }
}
