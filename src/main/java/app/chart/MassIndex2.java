/*
 * Computes the mass index from High and Low only, needing a period of at least 4 and no more than
 * maxPeriod. A period of 3 is logged and rejected, leaving output null.
 */
package app.chart;

import android.util.Log;

public final class MassIndex2 extends IndicatorBase {
    public MassIndex2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("High") == null) {
            Log.e("TAMassIndex", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAMassIndex", "Data series 'Low' not found.");
            return;
        }

        int period = this.period;
        if (period < 4 || period > maxPeriod) {
            Log.e("TAMassIndex", "Invalid period value " + period + ". Minimum value should be 4");
            return;
        }

        new MomentumFactory();
        this.output = MomentumFactory.massIndex(this.state, inputs, period, "Indicator");
    }

    public int period;
}
