/*
 * Williams %R indicator line: recalculate checks that the High, Low and Close inputs exist and
 * that the period is usable, then replaces output with the result of
 * TechnicalIndicators.williamsPercentR under the name Indicator.
 */
package app.chart;

import android.util.Log;

public final class WilliamsPercentRLine extends IndicatorBase {
	public int period;

	public WilliamsPercentRLine(int id) {
		super(id);
	}

	@Override
	public final void recalculate() {
		super.recalculate();
		if (this.inputs.get("High") == null) {
			Log.e("TAWilliamsPctR", "Data series 'High' not found.");
			return;
		}
		if (this.inputs.get("Low") == null) {
			Log.e("TAWilliamsPctR", "Data series 'Low' not found.");
			return;
		}
		if (this.inputs.get("Close") == null) {
			Log.e("TAWilliamsPctR", "Data series 'Close' not found.");
			return;
		}
		int period = this.period;
		// A period of zero or above maxPeriod is logged, and, as with each failed check above, the
		// earlier output stays in place.
		if ((period == 0) || (period > this.maxPeriod)) {
			Log.e("TAWilliamsPctR", "Invalid Period value " + period);
			return;
		}
		new TechnicalIndicators();
		this.output = TechnicalIndicators.williamsPercentR(this.state, this.inputs, period, "Indicator");
	}
}
