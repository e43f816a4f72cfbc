/*
 * Builds top and bottom channel lines from the Open, High, Low and Close inputs with a period, a
 * float multiplier and a moving-average type. Period and maType are validated before BandFactory
 * runs; multiplier is passed on as set.
 */
package app.chart;

import android.util.Log;

public class KeltnerChannel2 extends IndicatorBase {
    public KeltnerChannel2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Indicator Top", "Indicator Bottom"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAKeltnerChannel", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAKeltnerChannel", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAKeltnerChannel", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAKeltnerChannel", "Data series 'Close' not found.");
            return;
        }

        int period = this.period;
        float multiplier = this.multiplier;
        int maType = this.maType;
        // Period is checked before maType, so when both are bad only the period is logged; maType
        // must then lie between 1 and 8.
        if (period == 0 || period > maxPeriod) {
            Log.e("TAKeltnerChannel", "Invalid period value " + period);
            return;
        }

        if (!isValidMovingAverageType(maType)) return;

        new BandFactory();
        this.output = BandFactory.keltnerChannel(this.state, inputs, period, multiplier, maType, "Indicator");
    }

    public int period;
    public float multiplier;
    public int maType;
}
