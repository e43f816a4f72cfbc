/*
 * Computes the accumulative swing index. recalculate runs the base step, then checks that Open,
 * High, Low and Close exist in inputs and that limitMove is above zero. Only when every check
 * passes does it hand state, inputs and the limit to MomentumFactory and store the result in
 * output. Any failed check logs an error and returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class AccumulativeSwingIndexIndicator2 extends IndicatorBase {

	public float limitMove;

	public AccumulativeSwingIndexIndicator2(int index) {
		super(index);

	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TAAccumulativeSwingIndex", "Data series 'Open' not found.");
			return;
		}

		if (this.inputs.get("High") == null) {
			Log.e("TAAccumulativeSwingIndex", "Data series 'High' not found.");
			return;
		}

		if (this.inputs.get("Low") == null) {
			Log.e("TAAccumulativeSwingIndex", "Data series 'Low' not found.");
			return;
		}

		if (this.inputs.get("Close") == null) {
			Log.e("TAAccumulativeSwingIndex", "Data series 'Close' not found.");
			return;
		}

		float limitMoveValue = this.limitMove;

		if (limitMoveValue <= 0) {
			Log.e("TAAccumulativeSwingIndex", "Invalid Limit Move Value value " + limitMoveValue + ". Value should be greater then 0.");
			return;
		}

		MomentumFactory mf = new MomentumFactory();

		this.output = mf.accumulativeSwingIndex(this.state, this.inputs, limitMoveValue, "Indicator");
	}
}
