/*
 * Builds top and bottom prime number bands from the High and Low input series through BandFactory,
 * after confirming that both exist.
 */
package app.chart;

import android.util.Log;

public final class PrimeNumberBands extends IndicatorBase {
    public PrimeNumberBands(int stringIndex) {
        super(stringIndex);
    }

    /**
     * Two names, top then bottom.
     */
    @Override
    public String[] getOutputNames() {
        return new String[]{"Prime Bands Top", "Prime Bands Bottom"};
    }

    @Override
    public void recalculate() {
        super.recalculate();

        // High is checked before Low, and a missing series logs and returns before output is
        // assigned.
        DataSeries high = inputs.get("High");
        if (high == null) {
            Log.e("TAPrimeNumberBands", "Data series 'High' not found.");
            return;
        }

        DataSeries low = inputs.get("Low");
        if (low == null) {
            Log.e("TAPrimeNumberBands", "Data series 'Low' not found.");
            return;
        }

        new BandFactory();
        output = BandFactory.primeNumberBands(state, high, low);
    }
}
