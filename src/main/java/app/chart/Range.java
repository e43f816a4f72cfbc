package app.chart;

public final class Range {
    public float min;
    public float max;

    public boolean valid;

    public Range(float x, float y, boolean valid) {
        this.min = x;
        this.max = y;
        this.valid = valid;
    }

    /**
     * The default range is NaN on both ends and marked invalid.
     */
    public Range() {
        this(Float.NaN, Float.NaN, false);
    }
}
