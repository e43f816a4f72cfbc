/*
 * Produces one output, Bull Power, from the full Open, High, Low and Close collection, a period
 * and a moving-average type, which are handed with the cursor to
 * TechnicalIndicators.bullBearPower. The series are checked in that order, so the log names the
 * first one missing.
 */
package app.chart;

import android.util.Log;

public final class ElderRayBullPower2 extends IndicatorBase {
    public ElderRayBullPower2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Bull Power"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAElderRayBullPower", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAElderRayBullPower", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAElderRayBullPower", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAElderRayBullPower", "Data series 'Close' not found.");
            return;
        }

        int period = this.period;
        int maType = this.maType;
        // A period of 0 or one above maxPeriod stops the run; with maxPeriod 100, 100 passes and
        // 101 fails, and the default 0 always fails.
        if (period == 0 || period > maxPeriod) {
            Log.e("TAElderRayBullPower", "Invalid period value " + period);
            return;
        }

        if (!isValidMovingAverageType(maType)) return;

        new TechnicalIndicators();
        this.output = TechnicalIndicators.bullBearPower(this.state, inputs, period, maType);
    }

    public int period;
    public int maType;
}
