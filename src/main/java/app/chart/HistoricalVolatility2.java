/*
 * Computes historical volatility for one series from three settings: period and barHistory are
 * checked before use, while annualFactor is passed on exactly as set.
 */
package app.chart;

import android.util.Log;

public final class HistoricalVolatility2 extends IndicatorBase {
    public HistoricalVolatility2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAHistoricalVolatility", "Invalid period value " + period);
            return;
        }

        int barHistory = this.barHistory;
        // Only zero is rejected for barHistory, and the run stops here before the input series is
        // looked up.
        if (barHistory == 0) {
            Log.e("TAHistoricalVolatility", "Invalid Bar History value " + barHistory);
            return;
        }

        int annualFactor = this.annualFactor;
        DataSeries input = inputs.get(inputs.getName());
        new MomentumFactory();
        this.output = MomentumFactory.historicalVolatility(this.state, input, period, barHistory, annualFactor, "Indicator");
    }

    public int period;
    public int barHistory;
    public int annualFactor;
}
