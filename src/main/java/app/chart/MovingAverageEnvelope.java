/*
 * Wraps one series in top and bottom envelope lines around a moving average, checking period, then
 * maType, then deviations, and stopping at the first failure.
 */
package app.chart;

import android.util.Log;

public final class MovingAverageEnvelope extends IndicatorBase {
    public MovingAverageEnvelope(int maxPeriod) { super(maxPeriod); }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"Envelope Top", "Envelope Bottom"};
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        int period = this.period;
        if (period == 0 || period > maxPeriod) {
            Log.e("TAMovingAverageEnvelope", "Invalid period value " + period);
            return;
        }

        int maType = this.maType;
        if (!isValidMovingAverageType(maType)) return;

        float deviations = this.deviations;
        // Deviations are accepted from 0 to 100 inclusive: 0 and 100 pass, while -0.1 or 100.5 are
        // logged and rejected.
        if(deviations < 0 || deviations > 100) {
            Log.e("TAMovingAverageEnvelope", "Invalid Standard Deviations value " + deviations + ". Value should be in [0..100] range.");
            return;
        }

        // Only the series whose name the collection reports is used; any other inputs added
        // through initSeries play no part.
        DataSeries input = inputs.get(inputs.getName());

        new BandFactory();
        this.output = BandFactory.movingAverageEnvelope(this.state, input, period, maType, deviations);
    }

    public int period;
    public int maType;
    public float deviations;
}
