/*
 * Runs a linear regression over the one series the input collection names and lists Slope as its
 * output name. Here period is only rejected when it is 0 or above maxPeriod, so a period of 1 is
 * accepted.
 */
package app.chart;

import android.util.Log;

public final class LinearRegressionSlope2 extends IndicatorBase {
    public LinearRegressionSlope2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Slope"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TALinearRegressionSlope", "Invalid period value " + period);
            return;
        }

        DataSeries input = inputs.get(inputs.getName());
        new LinearRegression();
        this.output = LinearRegression.linearRegression(this.state, input, period);
    }

    public int period;
}
