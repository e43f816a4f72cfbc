/*
 * Computes a typical price series from the whole inputs collection with PriceFactory.typicalPrice,
 * after checking that Open, High, Low and Close series are all present.
 */
package app.chart;

import android.util.Log;

public final class TypicalPrice2 extends IndicatorBase {

    public TypicalPrice2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TATypicalPrice";

        // The checks run Open, High, Low, Close, and the first missing series is logged and
        // returns with output unassigned.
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
        output = PriceFactory.typicalPrice(state, inputs, "Indicator");
    }
}
