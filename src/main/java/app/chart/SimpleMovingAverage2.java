/*
 * Computes a simple moving average of the series named by inputs.getName() with MovingAverages,
 * after requiring period to be non-zero and at most maxPeriod.
 */
package app.chart;

import android.util.Log;

public final class SimpleMovingAverage2 extends IndicatorBase {

    public int period;

    public SimpleMovingAverage2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TASimpleMovingAverageIndicator";

        // The range check below uses a local copy of the inherited maxPeriod.
        int maxPeriod = this.maxPeriod;

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        output = MovingAverages.simpleMovingAverage(state, series, period, "Indicator");
    }
}
