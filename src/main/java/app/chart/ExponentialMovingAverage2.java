/*
 * Runs an exponential moving average over one series, the one whose name the input collection
 * reports through getName, once period is nonzero and no larger than maxPeriod.
 */
package app.chart;

import android.util.Log;

public final class ExponentialMovingAverage2 extends IndicatorBase {
    public ExponentialMovingAverage2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAExponentialMovingAverage", "Invalid period value " + period);
            return;
        }

        DataSeries input = inputs.get(inputs.getName());
        new MovingAverages();
        this.output = MovingAverages.exponentialMovingAverage(this.state, input, period, "Indicator");
    }

    /**
     * Defaults to 0, which the check rejects, so it must be set first.
     */
    public int period;
}
