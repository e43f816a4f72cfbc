/*
 * Checks that both cycle lengths are non-zero and at most maxPeriod, and that short does not
 * exceed long. It then computes MomentumFactory.rangeActionVerificationIndex over the series named
 * by inputs.getName() into output.
 */
package app.chart;

import android.util.Log;

public final class RangeAverageVolatility extends IndicatorBase {

    public int shortCycle;
    public int longCycle;

    public RangeAverageVolatility(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TARAVI";

        int longCycle = this.longCycle;

        if (longCycle == 0 || longCycle > maxPeriod) {
            Log.e(errorTag, "Invalid long cycle value " + longCycle);
            return;
        }

        int shortCycle = this.shortCycle;

        if (shortCycle == 0 || shortCycle > maxPeriod) {
            Log.e(errorTag, "Invalid short cycle value " + shortCycle);
            return;
        }

        // Equal cycles pass, and only short above long is rejected, such as short 20 with long 10.
        if (shortCycle > longCycle) {
            Log.e(errorTag, "Long Cycle cannot be smaller then Short Cycle");
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new MomentumFactory();
        output = MomentumFactory.rangeActionVerificationIndex(state, series, shortCycle, longCycle, "Indicator");
    }
}
