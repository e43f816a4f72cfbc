/*
 * Derives a median price series, named Indicator, from the High and Low inputs through
 * PriceFactory. No setting is read, and a missing High or Low ends the run with output left null.
 */
package app.chart;

import android.util.Log;

public final class MedianPrice2 extends IndicatorBase {
    public MedianPrice2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("High") == null) {
            Log.e("TAMedianPrice", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAMedianPrice", "Data series 'Low' not found.");
            return;
        }

        new PriceFactory();
        this.output = PriceFactory.medianPrice(this.state, inputs, "Indicator");
    }
}
