/*
 * After the base recalculation, passes the first input series to TechnicalIndicators.dualRateSum
 * with no parameter checks and stores the result in output, using the name Indicator.
 */
package app.chart;

public final class SeriesIndicator extends IndicatorBase {

	public SeriesIndicator(int index) {
		super(index);

	}

	@Override
	public final void recalculate() {
		super.recalculate();

		DataSeries ds = this.inputs.get(this.inputs.getName());

		TechnicalIndicators ti = new TechnicalIndicators();

		this.output = ti.dualRateSum(this.state, ds, "Indicator");
	}
}
