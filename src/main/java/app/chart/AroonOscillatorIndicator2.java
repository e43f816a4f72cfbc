/*
 * Produces the Aroon oscillator. It validates the OHLC inputs and period the same way the Aroon
 * indicator does and calls TechnicalIndicators.aroon with the same arguments, but it declares a
 * single output name. Failed checks log under the tag TAAroon and return.
 */
package app.chart;

import android.util.Log;

public final class AroonOscillatorIndicator2 extends IndicatorBase {

	public int period;

	public AroonOscillatorIndicator2(int index) {
		super(index);
	}

	@Override
	public final String[] getOutputNames() {
		return new String[]{"Aroon Oscillator"};
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TAAroon", "Data series 'Open' not found.");
			return;
		}
		if (this.inputs.get("High") == null) {
			Log.e("TAAroon", "Data series 'High' not found.");
			return;
		}
		if (this.inputs.get("Low") == null) {
			Log.e("TAAroon", "Data series 'Low' not found.");
			return;
		}
		if (this.inputs.get("Close") == null) {
			Log.e("TAAroon", "Data series 'Close' not found.");
			return;
		}
		int periodValue = this.period;

		// Only 0 and values above maxPeriod are rejected.
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAAroon", "Invalid period value " + periodValue);
			return;
		}
		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.aroon(this.state, this.inputs, periodValue);
	}
}
