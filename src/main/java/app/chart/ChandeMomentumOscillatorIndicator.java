/*
 * Runs the Chande momentum oscillator on the first input series, after checking that period is
 * neither 0 nor above maxPeriod. Otherwise it logs and returns before output is set.
 */
package app.chart;

import android.util.Log;

public final class ChandeMomentumOscillatorIndicator extends IndicatorBase {

	public int period;

	public ChandeMomentumOscillatorIndicator(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAChandeMomentumOscillator", "Invalid period value " + periodValue);
			return;
		}

		DataSeries ds = this.inputs.get(this.inputs.getName());

		TechnicalIndicators ti = new TechnicalIndicators();

		this.output = ti.chandeMomentumOscillator(this.state, ds, periodValue, "Indicator");
	}
}
