/*
 * Runs the center-of-gravity calculation on the first input series, after checking that period is
 * neither 0 nor above maxPeriod. The result is requested under the name Indicator.
 */
package app.chart;

import android.util.Log;

public final class CenterOfGravityIndicator2 extends IndicatorBase {

	public int period;

	public CenterOfGravityIndicator2(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TACenterOfGravity", "Invalid period value " + periodValue);
			return;
		}

		DataSeries ds = this.inputs.get(this.inputs.getName());

		TechnicalIndicators ti = new TechnicalIndicators();

		this.output = ti.centerOfGravity(this.state, ds, periodValue, "Indicator");
	}
}
