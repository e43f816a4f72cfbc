/*
 * Computes the oscillator over a period from the whole input collection through
 * TechnicalIndicators, stored as Indicator. Open, High, Low and Close must all be present, checked
 * in that order, before the period is examined.
 */
package app.chart;

import android.util.Log;

public final class PrettyGoodOscillator extends IndicatorBase {
    public PrettyGoodOscillator(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAPrettyGoodOscillator", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAPrettyGoodOscillator", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAPrettyGoodOscillator", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAPrettyGoodOscillator", "Data series 'Close' not found.");
            return;
        }

        int period = this.period;
        // A period of 0 or one above maxPeriod is rejected; period defaults to 0, so it must be
        // set before recalculate runs.
        if (period == 0 || period > maxPeriod) {
            Log.e("TAPrettyGoodOscillator", "Invalid Period value " + period);
            return;
        }

        new TechnicalIndicators();
        this.output = TechnicalIndicators.prettyGoodOscillator(this.state, inputs, period, "Indicator");
    }

    public int period;
}
