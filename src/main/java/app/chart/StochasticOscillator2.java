/*
 * Computes a %K and %D stochastic oscillator from the whole inputs collection through
 * TechnicalIndicators.stochasticOscillator. It needs High, Low and Close series, a %K period, %K
 * slowing and %D period that are each non-zero and at most maxPeriod, and an accepted
 * moving-average type in smoothingPeriod. Output is assigned only when every check passes.
 */
package app.chart;

import android.util.Log;

public final class StochasticOscillator2 extends IndicatorBase {

    /**
     * A zero in any of these lengths stops recalculate before any computation.
     */
    public int kPeriod;
    public int kSlowing;
    public int dPeriod;
    public int smoothingPeriod;

    public StochasticOscillator2(int id) {
        super(id);
    }

    /**
     * Output order is %K first, then %D.
     */
    @Override
    public String[] getOutputNames() {
        return new String[]{"%K", "%D"};
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAStochasticOscillator";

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

        // Open is not required, and the lengths are checked in the order %K period, %K slowing, %D
        // period.
        int kPeriod = this.kPeriod;

        if (kPeriod == 0 || kPeriod > maxPeriod) {
            Log.e(errorTag, "Invalid %K Period value " + kPeriod);
            return;
        }

        int kSlowing = this.kSlowing;

        if (kSlowing == 0 || kSlowing > maxPeriod) {
            Log.e(errorTag, "Invalid %K Slowing value " + kSlowing);
            return;
        }

        int dPeriod = this.dPeriod;

        if (dPeriod == 0 || dPeriod > maxPeriod) {
            Log.e(errorTag, "Invalid %D Period value " + dPeriod);
            return;
        }

        int smoothingPeriod = this.smoothingPeriod;

        // smoothingPeriod is validated as a moving-average type.
        if (!isValidMovingAverageType(smoothingPeriod)) return;

        new TechnicalIndicators();
        output = TechnicalIndicators.stochasticOscillator(state, inputs,
                kPeriod, kSlowing, dPeriod, smoothingPeriod);
    }
}
