/*
 * Computes the thermometer output, named Indicator, from the whole input collection once Open,
 * High, Low and Close are all present. No numeric setting is read, so a missing series is the only
 * thing that stops the run, leaving output null after the log entry.
 */
package app.chart;

import android.util.Log;

public final class ElderThermometer2 extends IndicatorBase {
    public ElderThermometer2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAElderThermometer", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAElderThermometer", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAElderThermometer", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAElderThermometer", "Data series 'Close' not found.");
            return;
        }

        new MomentumFactory();
        this.output = MomentumFactory.elderThermometer(this.state, inputs, "Indicator");
    }
}
