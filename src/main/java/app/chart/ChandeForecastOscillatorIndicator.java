/*
 * Runs the forecast oscillator on the first input series once period passes the 0 and maxPeriod
 * checks. A failed check logs and returns before output is set.
 */
package app.chart;

import android.util.Log;

public final class ChandeForecastOscillatorIndicator extends IndicatorBase {

	public int period;

	public ChandeForecastOscillatorIndicator(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAChandeForecastOscillator", "Invalid period value " + periodValue);
			return;
		}

		DataSeries ds = this.inputs.get(this.inputs.getName());

		TechnicalIndicators ti = new TechnicalIndicators();

		this.output = ti.forecastOscillator(this.state, ds, periodValue, "Indicator");
	}
}
