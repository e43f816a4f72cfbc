package app.chart;

public final class Range {
    public float x;
    public float y;

    public boolean valid;

    public Range(float x, float y, boolean valid) {
        this.x = x;
        this.y = y;
        this.valid = valid;
    }

    /**
     * The default range is NaN on both ends and marked invalid.
     */
    public Range() {
        this(Float.NaN, Float.NaN, false);
    }
}
