/*
 * Passes the one series named by the input collection straight to MomentumFactory.seriesIndicator,
 * with no checks, and stores the result as output.
 */
package app.chart;

public final class PriceSeriesIndicator extends IndicatorBase {
    public PriceSeriesIndicator(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        DataSeries input = inputs.get(inputs.getName());

        new MomentumFactory();
        output = MomentumFactory.seriesIndicator(this.state, input, "Indicator");
    }
}
