/*
 * Computes an ultimate oscillator from the whole inputs collection through
 * TechnicalIndicators.ultimateOscillator using three cycle lengths. High, Low and Close must be
 * present, and each cycle must be non-zero. The first failing check logs under one tag and
 * returns.
 */
package app.chart;

import android.util.Log;

public final class UltimateOscillator2 extends IndicatorBase {

    public int firstCycle;
    public int secondCycle;
    public int thirdCycle;

    public UltimateOscillator2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAUltimateOscillator";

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

        // Only zero is rejected, and there is no maxPeriod bound and no ordering between cycles,
        // so 28, 7, 14 is accepted.
        int firstCycle = this.firstCycle;

        if (firstCycle == 0) {
            Log.e(errorTag, "Invalid cycle1 value " + firstCycle);
            return;
        }

        int secondCycle = this.secondCycle;

        if (secondCycle == 0) {
            Log.e(errorTag, "Invalid cycle1 value " + secondCycle);
            return;
        }

        int thirdCycle = this.thirdCycle;

        if (thirdCycle == 0) {
            Log.e(errorTag, "Invalid cycle1 value " + thirdCycle);
            return;
        }

        new TechnicalIndicators();
        // The cycles are passed in field order: first, second, third.
        output = TechnicalIndicators.ultimateOscillator(state, inputs,
                firstCycle, secondCycle, thirdCycle, "Indicator");
    }
}
