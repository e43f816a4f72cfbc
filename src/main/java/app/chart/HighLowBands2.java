/*
 * Produces three series, a median with top and bottom bands, from the High, Low and Close inputs
 * over a period. Each series is fetched once, null-checked and then passed to BandFactory on its
 * own, not as the whole collection.
 */
package app.chart;

import android.util.Log;

public final class HighLowBands2 extends IndicatorBase {
    public HighLowBands2(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"High Low Bands Median", "High Low Bands Top", "High Low Bands Bottom"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        DataSeries high = inputs.get("High");
        if (high == null) {
            Log.e("TAHighLowBands", "Data series 'High' not found.");
            return;
        }
        DataSeries low = inputs.get("Low");
        if (low == null) {
            Log.e("TAHighLowBands", "Data series 'Low' not found.");
            return;
        }
        DataSeries close = inputs.get("Close");
        if (close == null) {
            Log.e("TAHighLowBands", "Data series 'Close' not found.");
            return;
        }

        int period = this.period;
        // This indicator has a floor of 6: a period of 5 is rejected, and 6 passes only when
        // maxPeriod is at least 6.
        if (period < 6 || period > maxPeriod) {
            Log.e("TAHighLowBands", "Invalid period value " + period + ". Minimum value should be 6.");
            return;
        }

        new BandFactory();
        this.output = BandFactory.highLowBands(this.state, high, low, close, period);
    }

    public int period;
}
