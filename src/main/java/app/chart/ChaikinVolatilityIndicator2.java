/*
 * Computes Chaikin volatility from the OHLC inputs. The base recalculation runs first, then the
 * code checks in turn the four price series, the period, the rate-of-change span and the
 * moving-average type in shift. Only if all of these pass does
 * TechnicalIndicators.chaikinVolatility fill output; the first failing check logs and returns.
 */
package app.chart;

import android.util.Log;

public final class ChaikinVolatilityIndicator2 extends IndicatorBase {

	public int period;
	public int rateOfChange;
	public int shift;

	public ChaikinVolatilityIndicator2(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TAChaikinVolatility", "Data series 'Open' not found.");
			return;
		}

		if (this.inputs.get("High") == null) {
			Log.e("TAChaikinVolatility", "Data series 'High' not found.");
			return;
		}

		if (this.inputs.get("Low") == null) {
			Log.e("TAChaikinVolatility", "Data series 'Low' not found.");
			return;
		}

		if (this.inputs.get("Close") == null) {
			Log.e("TAChaikinVolatility", "Data series 'Close' not found.");
			return;
		}

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TAChaikinVolatility", "Invalid period value " + periodValue);
			return;
		}

		int rateOfChangeValue = this.rateOfChange;
		// The rate of change must be at least 1; unlike period, it has no upper bound.
		if (rateOfChangeValue <= 0) {
			Log.e("TAChaikinVolatility", "Invalid rate of change value " + rateOfChangeValue);
			return;
		}

		int shiftValue = this.shift;
		// shift selects a moving-average type, not a bar offset, and isValidMovingAverageType
		// decides whether the call goes on.
		if (!this.isValidMovingAverageType(shiftValue)) return;

		TechnicalIndicators ti = new TechnicalIndicators();
		this.output = ti.chaikinVolatility(this.state, this.inputs, periodValue, rateOfChangeValue, shiftValue, "Indicator");
	}
}
