package app.chart;

/** 
 * A dash pattern defines an array of dash intervals used to control a line's appearance.
 */
public final class DashPattern {

    /** An array of float values used to represent the dash lengths in dash pattern. */
    float[] dashIntervals = null;
    
    /** The offset into the dash pattern. */
    float dashPhase = 0;

    /**
     * The array reference is stored as given. DashPathEffect needs an even count of at least two
     * entries, alternating on and off lengths.
     */
    public DashPattern(float[] dashIntervals, float dashPhase) {
        this.dashIntervals = dashIntervals;
        this.dashPhase = dashPhase;
    }
    
    public DashPattern() {
    }
}
