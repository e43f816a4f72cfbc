/*
 * Validates levels against the range 2 to maxPeriod and a moving-average type stored in period. It
 * then computes a rainbow oscillator over the series named by inputs.getName() into output.
 */
package app.chart;

import android.util.Log;

public final class RainbowOscillator extends IndicatorBase {

    public int levels;
    public int period;

    public RainbowOscillator(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TARainbowOscillator";

        int levels = this.levels;

        // Levels of 0 or 1 fail and 2 passes.
        if (levels < 2 || levels > maxPeriod) {
            Log.e(errorTag, "Invalid levels value " + levels + ". Minimum value should be 2.");
            return;
        }

        int period = this.period;
        // Here period holds a moving-average type.
        if (!isValidMovingAverageType(period)) return;

        DataSeries series = inputs.get(inputs.getName());
        new TechnicalIndicators();
        output = TechnicalIndicators.rainbowOscillator(state, series,
                levels, period, "Indicator");
    }
}
