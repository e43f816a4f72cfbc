/*
 * Checks that period is non-zero and at most maxPeriod, then stores
 * TechnicalIndicators.verticalHorizontalFilter of the series named by inputs.getName() in output.
 * A bad period logs under its tag and returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class VerticalHorizontalFilter2 extends IndicatorBase {

    public int period;

    public VerticalHorizontalFilter2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAVerticalHorizontalFilter";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new TechnicalIndicators();
        output = TechnicalIndicators.verticalHorizontalFilter(state, series, period, "Indicator");
    }
}
