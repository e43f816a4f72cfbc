/*
 * Computes the oscillator from the High and Low series in the input collection through
 * TechnicalIndicators, storing it under the name Indicator. A missing series, or a period of 0 or
 * above maxPeriod, ends the run after logging, with output left null.
 */
package app.chart;

import android.util.Log;

public final class FractalChaosOscillator2 extends IndicatorBase {
    public FractalChaosOscillator2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("High") == null) {
            Log.e("TAFractalChaosOscillator", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAFractalChaosOscillator", "Data series 'Low' not found.");
            return;
        }

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAFractalChaosOscillator", "Invalid period value " + period);
            return;
        }

        new TechnicalIndicators();
        this.output = TechnicalIndicators.fractalChaosOscillator(this.state, inputs, "Indicator");
    }

    public int period;
}
