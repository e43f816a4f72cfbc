/*
 * Computes a variable index dynamic average of the series named by inputs.getName() with
 * MovingAverages. It first checks period against zero and maxPeriod and r2Scale against a closed
 * range.
 */
package app.chart;

import android.util.Log;

public final class VidyaMovingAverage2 extends IndicatorBase {

    public int period;
    public float r2Scale;

    public VidyaMovingAverage2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAVIDYAMovingAverage";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        float r2 = this.r2Scale;

        // Both ends are inclusive, so 0.1f and 0.5f pass while 0.05f and 0.96f fail.
        if (r2 < 0.1f || r2 > 0.95) {
            Log.e(errorTag, "Invalid R2 Scale value " + r2 + ". It should be in range[0.1..0.95] ");
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MovingAverages();
        output = MovingAverages.variableIndexDynamicAverage(state, series, period, r2, "Indicator");
    }
}
