/*
 * Computes a two-line stochastic momentum index, %K then %D, from the whole inputs collection
 * through MomentumFactory.stochasticMomentumIndex. High, Low and Close series must exist, though
 * Open is not required. Four lengths must each be non-zero and at most maxPeriod: %K period, %K
 * smoothing, %D double smoothing and %D period. Two fields must be accepted moving-average types.
 * Checks run in that order, and the first failure returns without assigning output.
 */
package app.chart;

import android.util.Log;

public final class StochasticMomentumIndex2 extends IndicatorBase {

    /**
     * These lengths are read by recalculate, and zero or anything above maxPeriod stops the
     * calculation.
     */
    public int kPeriod;
    public int kSmoothing;
    public int dPeriod;
    public int dDoubleSmoothingPeriod;
    /**
     * Moving-average types for the two smoothing passes, each checked with
     * isValidMovingAverageType.
     */
    public int firstSmoothing;
    public int secondSmoothing;

    public StochasticMomentumIndex2(int id) {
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
        String errorTag = "TAStochasticMomentumIndex";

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

        int kPeriod = this.kPeriod;

        if (kPeriod == 0 || kPeriod > maxPeriod) {
            Log.e(errorTag, "Invalid %K Period value " + kPeriod);
            return;
        }

        int kSmoothing = this.kSmoothing;

        if (kSmoothing == 0 || kSmoothing > maxPeriod) {
            Log.e(errorTag, "Invalid %K Smoothing Period value " + kSmoothing);
            return;
        }

        // The double-smoothing length is checked before dPeriod and is also passed before it.
        int dDoubleSmoothingPeriod = this.dDoubleSmoothingPeriod;

        if (dDoubleSmoothingPeriod == 0 || dDoubleSmoothingPeriod > maxPeriod) {
            Log.e(errorTag, "Invalid %D Double Smoothing Periods value " + dDoubleSmoothingPeriod);
            return;
        }

        int dPeriod = this.dPeriod;

        if (dPeriod == 0 || dPeriod > maxPeriod) {
            Log.e(errorTag, "Invalid %D Period value " + dPeriod);
            return;
        }

        int firstSmoothing = this.firstSmoothing;

        if (!isValidMovingAverageType(firstSmoothing)) return;

        int secondSmoothing = this.secondSmoothing;

        if (!isValidMovingAverageType(secondSmoothing)) return;

        new MomentumFactory();
        // No output name is passed to this call.
        output = MomentumFactory.stochasticMomentumIndex(state, inputs,
                kPeriod, kSmoothing, dDoubleSmoothingPeriod, dPeriod, firstSmoothing, secondSmoothing);
    }
}
