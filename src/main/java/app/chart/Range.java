/*
 * Float min/max pair with a validity flag; the no-arg form is NaN bounds marked invalid.
 */
package app.chart;

public final class Range {
    public float min;
    public float max;

    public boolean valid;

    public Range(float min, float max, boolean valid) {
        this.min = min;
        this.max = max;
        this.valid = valid;
    }

    public Range() {
        this(Float.NaN, Float.NaN, false);
    }
}
