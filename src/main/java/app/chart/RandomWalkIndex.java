/*
 * Produces a two-line random walk index, high and low, from the full inputs collection through
 * MomentumFactory. It first confirms that Open, High, Low and Close series exist and that period
 * is non-zero and within maxPeriod. Each failed check logs under the same tag and returns without
 * assigning output.
 */
package app.chart;

import android.util.Log;

public final class RandomWalkIndex extends IndicatorBase {

    public int period;

    public RandomWalkIndex(int id) {
        super(id);
    }

    /**
     * Names the two outputs, high first, then low.
     */
    @Override
    public String[] getOutputNames() {
        return new String[]{"Indicator High", "Indicator Low"};
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TARandomWalkIndex";

        if (inputs.get("Open") == null) {
            Log.e(errorTag, "Data series 'Open' not found.");
            return;
        }

        if (inputs.get("High") == null) {
            Log.e(errorTag, "Data series 'High' not found.");
            return;
        }

        if (inputs.get("Low") == null) {
            Log.e(errorTag, "Data series 'Low' not found.");
            return;
        }

        if (inputs.get("Close") == null) {
            Log.e(errorTag, "Data series 'Close' not found.");
            return;
        }

        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e(errorTag, "Invalid Period value " + period);
            return;
        }

        new MomentumFactory();
        output = MomentumFactory.randomWalkIndex(state, inputs, period, "Indicator");
    }
}
