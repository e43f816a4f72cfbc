/*
 * Checks that period is non-zero and at most maxPeriod, then stores the price rate of change of
 * the series named by inputs.getName(), computed by PriceFactory, in output. A bad period is
 * logged and leaves output unassigned here.
 */
package app.chart;

import android.util.Log;

public final class PriceRoc extends IndicatorBase {

    public int period;

    public PriceRoc(int stringIndex) {
        super(stringIndex);
    }

    @Override
    public void recalculate() {
        super.recalculate();

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e("TAPriceROC", "Invalid period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new PriceFactory();
        output = PriceFactory.priceRateOfChange(state, series, period, "Indicator");
    }
}
