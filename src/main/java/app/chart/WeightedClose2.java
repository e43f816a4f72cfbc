/*
 * Computes a weighted close series from the whole inputs collection with
 * PriceFactory.weightedClose, after checking that Open, High, Low and Close series are all
 * present.
 */
package app.chart;

import android.util.Log;

public final class WeightedClose2 extends IndicatorBase {

    public WeightedClose2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAWeightedClose";

        // The four checks run in order, and the first missing series logs and returns, leaving
        // output unassigned.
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

        new PriceFactory();
        output = PriceFactory.weightedClose(state, inputs, "Indicator");
    }
}
