/*
 * Computes the detrended price oscillator on the first input series. The period must be neither 0
 * nor above maxPeriod, and displacement must pass the moving-average type check, before
 * TechnicalIndicators runs.
 */
package app.chart;

import android.util.Log;

public final class DetrendedPriceOscillatorIndicator extends IndicatorBase {

	public int period;
	public int displacement;

	public DetrendedPriceOscillatorIndicator(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TADetrendedPriceOscillator", "Invalid period value " + periodValue);
			return;
		}

		// displacement is checked as a moving-average type id and passed on as one.
		int shiftValue = this.displacement;
		if (!this.isValidMovingAverageType(shiftValue)) return;

		DataSeries ds = this.inputs.get(this.inputs.getName());

		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.detrendedPriceOscillator(this.state, ds, periodValue, shiftValue, "Indicator");
	}
}
