/*
 * Computes the Fisher transform and its trigger line from the OHLC inputs. After the base
 * recalculation it requires Open, High, Low and Close and a period that is neither 0 nor above
 * maxPeriod. The first failure is logged and ends the call; otherwise the result is stored in
 * output.
 */
package app.chart;

import android.util.Log;

public final class EhlersFisherTransformIndicator extends IndicatorBase {

	public int period;

	public EhlersFisherTransformIndicator(int index) {
		super(index);
	}

	@Override
	public final String[] getOutputNames() {
		// The main line comes first and the trigger line second.
		return new String[]{"Indicator", "Indicator Trigger"};
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TAEhlerFisherTransform", "Data series 'Open' not found.");
			return;
		}

		if (this.inputs.get("High") == null) {
			Log.e("TAEhlerFisherTransform", "Data series 'High' not found.");
			return;
		}

		if (this.inputs.get("Low") == null) {
			Log.e("TAEhlerFisherTransform", "Data series 'Low' not found.");
			return;
		}

		if (this.inputs.get("Close") == null) {
			Log.e("TAEhlerFisherTransform", "Data series 'Close' not found.");
			return;
		}

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAEhlerFisherTransform", "Invalid period value " + periodValue);
			return;
		}

		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.fisherTransform(this.state, this.inputs, periodValue, "Indicator");
	}
}
