/*
 * Computes parabolic SAR from the High and Low series, fetched once and passed separately, with a
 * lower and an upper acceleration bound.
 */
package app.chart;

import android.util.Log;

public final class ParabolicSAR extends IndicatorBase {
    public ParabolicSAR(int maxPeriod) { super(maxPeriod); }

    @Override
    public final void recalculate() {
        super.recalculate();

        DataSeries high = inputs.get("High");
        if(high == null){
            Log.e("TAParabolicSAR", "Data series 'High' not found.");
            return;
        }

        DataSeries low = inputs.get("Low");
        if(low == null){
            Log.e("TAParabolicSAR", "Data series 'Low' not found.");
            return;
        }

        float minAF = this.minAcceleration;
        // Each bound must be strictly positive: 0.02 passes, while 0 or a negative value is logged
        // and stops the run.
        if(minAF <= 0) {
            Log.e("TAParabolicSAR", "Invalid MinAF value " + minAF + ". Value should be greater then 0.");
            return;
        }
        float maxAF = this.maxAcceleration;
        if(maxAF <= 0) {
            Log.e("TAParabolicSAR", "Invalid MaxAF value " + maxAF + ". Value should be greater then 0.");
            return;
        }

        new TechnicalIndicators();
        output = TechnicalIndicators.parabolicSar(this.state, high, low, minAF, maxAF, "Indicator");
    }

    /**
     * Both default to 0, so unless they are set before recalculate, the run always stops at the
     * MinAF check.
     */
    public float minAcceleration;
    public float maxAcceleration;
}
