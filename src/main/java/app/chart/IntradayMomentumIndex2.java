/*
 * Requires Open, High, Low and Close, checked in that order so the log names the first one
 * missing, then hands the whole collection and cursor to MomentumFactory to produce the Indicator
 * series. No numeric setting is read, so once the series are present nothing else stops the run.
 */
package app.chart;

import android.util.Log;

public final class IntradayMomentumIndex2 extends IndicatorBase {
    public IntradayMomentumIndex2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        if (inputs.get("Open") == null) {
            Log.e("TAIntradayMomentumIndex", "Data series 'Open' not found.");
            return;
        } else if (inputs.get("High") == null) {
            Log.e("TAIntradayMomentumIndex", "Data series 'High' not found.");
            return;
        } else if (inputs.get("Low") == null) {
            Log.e("TAIntradayMomentumIndex", "Data series 'Low' not found.");
            return;
        } else if (inputs.get("Close") == null) {
            Log.e("TAIntradayMomentumIndex", "Data series 'Close' not found.");
            return;
        }

        new MomentumFactory();
        this.output = MomentumFactory.intradayMomentumIndex(this.state, inputs, "Indicator");
    }
}
