/*
 * Computes QStick through MomentumFactory from the whole inputs collection. It first checks that
 * Open, High, Low and Close series exist, then that period is non-zero and at most maxPeriod, then
 * that smoothingPeriod is an accepted moving-average type. Missing series and bad periods are
 * logged, and the first failure returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class QStick extends IndicatorBase {

    public int period;
    public int smoothingPeriod;

    public QStick(int stringIndex) {
        super(stringIndex);
    }

    @Override
    public void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAQStick", "Data series 'Open' not found.");
            return;
        }

        if (inputs.get("High") == null) {
            Log.e("TAQStick", "Data series 'High' not found.");
            return;
        }

        if (inputs.get("Low") == null) {
            Log.e("TAQStick", "Data series 'Low' not found.");
            return;
        }

        if (inputs.get("Close") == null) {
            Log.e("TAQStick", "Data series 'Close' not found.");
            return;
        }
        int period = this.period;

        if (period == 0 || period > maxPeriod) {
            Log.e("TAQStick", "Invalid Period value " + period);
            return;
        }


        int smoothingPeriod = this.smoothingPeriod;
        // smoothingPeriod is validated as a moving-average type rather than as a length.
        if (!isValidMovingAverageType(smoothingPeriod)) return;

        new MomentumFactory();
        output = MomentumFactory.qStick(state, inputs, period, smoothingPeriod, "Indicator");
    }
}
