/*
 * Computes the two Aroon lines from the OHLC inputs. After the base recalculation it checks that
 * all four price series exist and that period is valid, then stores the result of
 * TechnicalIndicators.aroon in output. A failed check logs and returns, so this call leaves output
 * unassigned.
 */
package app.chart;

import android.util.Log;

public final class AroonIndicator2 extends IndicatorBase {

	public int period;

	public AroonIndicator2(int index) {
		super(index);
	}

	@Override
	public final String[] getOutputNames() {
		// Names the two lines in this order: Aroon Up first, then Aroon Down.
		return new String[]{"Aroon Up", "Aroon Down"};
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TAAroonOscillator", "Data series 'Open' not found.");
			return;
		}
		if (this.inputs.get("High") == null) {
			Log.e("TAAroonOscillator", "Data series 'High' not found.");
			return;
		}
		if (this.inputs.get("Low") == null) {
			Log.e("TAAroonOscillator", "Data series 'Low' not found.");
			return;
		}
		if (this.inputs.get("Close") == null) {
			Log.e("TAAroonOscillator", "Data series 'Close' not found.");
			return;
		}
		int periodValue = this.period;

		// Rejects 0 and anything above the inherited maxPeriod; a negative period passes this
		// check.
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAAroonOscillator", "Invalid period value " + periodValue);
			return;
		}
		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.aroon(this.state, this.inputs, periodValue);
	}
}
