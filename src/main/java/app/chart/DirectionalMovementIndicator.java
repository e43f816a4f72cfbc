/*
 * Computes the directional movement system from the OHLC inputs, producing three lines named ADX,
 * DI+ and DI- in that order. recalculate runs the base step, then requires all four price series
 * and a period that is neither 0 nor above maxPeriod. It then stores the result from
 * TechnicalIndicators in output; any failed check logs and returns.
 */
package app.chart;

import android.util.Log;

public final class DirectionalMovementIndicator extends IndicatorBase {

	public int period;

	public DirectionalMovementIndicator(int index) {
		super(index);

	}

	@Override
	public final String[] getOutputNames() {
		return new String[]{"ADX", "DI+", "DI-"};
	}

	@Override
	public final void recalculate() {
		super.recalculate();
		if (this.inputs.get("Open") == null) {
			Log.e("TADirectionalMovementSystem", "Data series 'Open' not found.");
			return;
		}
		if (this.inputs.get("High") == null) {
			Log.e("TADirectionalMovementSystem", "Data series 'High' not found.");
			return;
		}
		if (this.inputs.get("Low") == null) {
			Log.e("TADirectionalMovementSystem", "Data series 'Low' not found.");
			return;
		}
		if (this.inputs.get("Close") == null) {
			Log.e("TADirectionalMovementSystem", "Data series 'Close' not found.");
			return;
		}
		int periodValue = this.period;

		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TADirectionalMovementSystem", "Invalid period value " + periodValue);
			return;
		}
		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.directionalMovementIndex(this.state, this.inputs, periodValue);
	}
}
