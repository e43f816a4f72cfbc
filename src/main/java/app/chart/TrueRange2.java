/*
 * Computes the true range from the whole inputs collection through TechnicalIndicators.trueRange
 * once High, Low and Close series are found, and takes no parameters.
 */
package app.chart;

import android.util.Log;

public final class TrueRange2 extends IndicatorBase {

    public TrueRange2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TATrueRange";

        // Open is not required, and the first missing series of the three logs and returns.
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

        new TechnicalIndicators();
        output = TechnicalIndicators.trueRange(state, inputs, "Indicator");
    }
}
