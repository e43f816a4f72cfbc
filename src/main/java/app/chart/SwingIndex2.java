/*
 * Computes a swing index from the whole inputs collection through MomentumFactory.swingIndex. It
 * first confirms that Open, High, Low and Close series exist and that limitMoveValue is positive.
 */
package app.chart;

import android.util.Log;

public final class SwingIndex2 extends IndicatorBase {

    /**
     * A float limit that must be greater than zero when recalculate runs.
     */
    public float limitMoveValue;

    public SwingIndex2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TASwingIndex";

        if (inputs.get("Open") == null) {
            Log.e(errorTag, "Data series 'Open' not found.");
            return;
        }

        if (inputs.get("High") == null) {
            Log.e(errorTag, "Data series 'High' not found.");
            return;
        }

        if (inputs.get("Low") == null) {
            Log.e(errorTag, "Data series 'Low' not found.");
            return;
        }

        if (inputs.get("Close") == null) {
            Log.e(errorTag, "Data series 'Close' not found.");
            return;
        }

        float limitMoveValue = this.limitMoveValue;

        // Zero and negatives are rejected, so 0.5f passes while 0f and -1f fail and leave output
        // unassigned.
        if (limitMoveValue <= 0) {
            Log.e(errorTag, "Invalid Limit Move Value value " + limitMoveValue + ". Value should be greater then 0.");
            return;
        }

        new MomentumFactory();
        output = MomentumFactory.swingIndex(state, inputs, limitMoveValue, "Indicator");
    }
}
