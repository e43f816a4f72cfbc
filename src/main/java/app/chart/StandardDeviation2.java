/*
 * Validates the period, the deviation multiplier and a moving-average type, then computes
 * PriceFactory.standardDeviation over the series named by inputs.getName() into output. Any failed
 * check returns before output is assigned.
 */
package app.chart;

import android.util.Log;

public final class StandardDeviation2 extends IndicatorBase {

    public int period;
    public int deviations;
    public int smoothingPeriod;

    public StandardDeviation2(int id) {
        super(id);
    }


    @Override
    public void recalculate() {
        super.recalculate();

        String errorTag = "TAStandardDeviation";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        int multiplier = this.deviations;

        // Only an upper bound applies to the multiplier, so 10 passes and 11 is rejected.
        if (multiplier > 10) {
            Log.e(errorTag, "Invalid Standard Deviations value " + multiplier + ". Maximum value should be 10");
            return;
        }

        int smoothingPeriod = this.smoothingPeriod;

        // smoothingPeriod holds a moving-average type, not a length.
        if (!isValidMovingAverageType(smoothingPeriod)) return;

        DataSeries series = inputs.get(inputs.getName());
        new PriceFactory();
        output = PriceFactory.standardDeviation(state, series,
                period, multiplier, smoothingPeriod, "Indicator");
    }
}
