/*
 * Validates the short cycle, the long cycle and the moving-average type held in public fields,
 * then computes TechnicalIndicators.priceOscillator over the series named by inputs.getName() and
 * stores it in output. Cycle errors are logged under one tag, and any failed check returns before
 * output is assigned.
 */
package app.chart;

import android.util.Log;

public final class PriceOscillator extends IndicatorBase {

    public int shortCycle;
    public int longCycle;
    public int period;

    public PriceOscillator(int stringIndex) {
        super(stringIndex);
    }

    @Override
    public void recalculate() {
        super.recalculate();

        int shortCycle = this.shortCycle;
        int longCycle = this.longCycle;

        String errorTag = "TAPriceOscillator";

        int period = this.period;

        // This runs before the range checks, and the long cycle must be strictly larger, so 5 and
        // 5 are rejected here.
        if (longCycle <= shortCycle) {
            Log.e(errorTag, "Short Cycle should be less then Long Cycle " + longCycle);
            return;
        }

        if (longCycle < 3 || longCycle > maxPeriod) {
            Log.e(errorTag, "Invalid long cycle value " + longCycle + ". Minimum value should be 3.");
            return;
        }

        if (shortCycle < 2 || shortCycle > maxPeriod) {
            Log.e(errorTag, "Invalid long cycle value " + shortCycle + ". Minimum value should be 2.");
            return;
        }

        // The period field is validated as a moving-average type, not as a length.
        if (!isValidMovingAverageType(period)) return;

        DataSeries series = inputs.get(inputs.getName());
        new TechnicalIndicators();
        // The long cycle is passed before the short cycle.
        output = TechnicalIndicators.priceOscillator(state, series,
                longCycle, shortCycle, period, "Indicator");
    }
}
