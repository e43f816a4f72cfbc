/*
 * Builds two band series, Fractal High and Fractal Low, from the High and Low inputs over a period
 * via BandFactory. Both series must exist and period must be nonzero and no larger than maxPeriod;
 * otherwise the run ends after logging, and output stays cleared.
 */
package app.chart;

import android.util.Log;

public final class FractalChaosBands2 extends IndicatorBase {
    public FractalChaosBands2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Fractal High", "Fractal Low"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("High") == null) {
            Log.e("TAFractalChaosBands", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAFractalChaosBands", "Data series 'Low' not found.");
            return;
        }

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAFractalChaosBands", "Invalid period value " + period);
            return;
        }

        new BandFactory();
        this.output = BandFactory.fractalChaosBands(this.state, inputs, period);
    }

    public int period;
}
