/*
 * Runs a linear regression over the one series the input collection names and lists RSquared as
 * its output name. Period has a floor of 2, so 0 or 1 is logged and rejected, as is anything over
 * maxPeriod.
 */
package app.chart;

import android.util.Log;

public final class LinearRegressionRSquared2 extends IndicatorBase {
    public LinearRegressionRSquared2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"RSquared"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period < 2 || period > maxPeriod) {
            Log.e("TALinearRegressionR_Squared", "Invalid period value " + period + ". Value minimum should be 2");
            return;
        }

        DataSeries input = inputs.get(inputs.getName());
        new LinearRegression();
        this.output = LinearRegression.linearRegression(this.state, input, period);
    }

    public int period;
}
