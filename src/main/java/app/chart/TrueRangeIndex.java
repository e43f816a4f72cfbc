/*
 * Checks that period is non-zero and at most maxPeriod, then stores TechnicalIndicators.trix of
 * the series named by inputs.getName() in output. Otherwise it logs and returns without assigning
 * output.
 */
package app.chart;

import android.util.Log;

public final class TrueRangeIndex extends IndicatorBase {

    public int period;

    public TrueRangeIndex(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TATRIX";

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        DataSeries series = inputs.get(inputs.getName());
        new TechnicalIndicators();
        output = TechnicalIndicators.trix(state, series, period, "Indicator");
    }
}
