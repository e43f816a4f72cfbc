/*
 * Computes a volume oscillator over the series named by inputs.getName() with
 * TechnicalIndicators.volumeOscillator. It first checks that the short term is non-zero and not
 * above the long term, and that the long term is at least 8.
 */
package app.chart;

import android.util.Log;

public final class VolumeOscillator2 extends IndicatorBase {

    public int shortTerm;
    public int longTerm;
    /**
     * Selects the offset passed to the oscillator: 2 when set, otherwise 1.
     */
    public boolean useSecondSeries;

    public VolumeOscillator2(int id) {
        super(id);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        String errorTag = "TAVolumeOscillator";

        int shortTerm = this.shortTerm;
        int longTerm = this.longTerm;

        // Ordering is checked first, so short 10 with long 5 fails here before the minimum of 8 is
        // tested.
        if (shortTerm > longTerm) {
            Log.e(errorTag, "Long Term should be large or equals Short Term");
            return;
        }

        if (shortTerm == 0) {
            Log.e(errorTag, "Invalid Short Term value " + shortTerm);
            return;
        }

        if (longTerm < 8) {
            Log.e(errorTag, "Invalid Long term value " + longTerm + ". Minimum value should be 8");
            return;
        }
        int offset = useSecondSeries ? 2 : 1;

        new TechnicalIndicators();
        DataSeries series = inputs.get(inputs.getName());
        output =
                TechnicalIndicators.volumeOscillator(state,
                        series,
                        shortTerm, longTerm, offset, "Indicator");
    }
}
