/*
 * Computes momentum over a period for the one series the input collection names, after rejecting a
 * period of 0 or one larger than maxPeriod.
 */
package app.chart;

import android.util.Log;

public final class MomentumOscillator2 extends IndicatorBase {
    public MomentumOscillator2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAMomentumOscillator", "Invalid period value " + period);
            return;
        }

        DataSeries input = inputs.get(inputs.getName());

        new TechnicalIndicators();
        this.output = TechnicalIndicators.momentum(this.state, input, period, "Indicator");
    }

    public int period;
}
