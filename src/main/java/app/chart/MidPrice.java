/*
 * Produces one Indicator series from the High and Low inputs via PriceFactory.highLowRange. Each
 * series is checked for presence, High first, so when both are missing only High is logged.
 */
package app.chart;

import android.util.Log;

public final class MidPrice extends IndicatorBase {
    public MidPrice(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("High") == null) {
            Log.e("TAFractalChaosBands", "Data series 'High' not found.");
            return;
        }
        if (inputs.get("Low") == null) {
            Log.e("TAFractalChaosBands", "Data series 'Low' not found.");
            return;
        }

        new PriceFactory();
        this.output = PriceFactory.highLowRange(this.state, inputs, "Indicator");
    }
}
