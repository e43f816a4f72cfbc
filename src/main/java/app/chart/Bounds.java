package app.chart;

public final class Bounds {
    public float x;
    public float y;
    public float scale;
    public float angle;

    /**
     * Here y is 0, unlike set, which forces it to 5.
     */
    public Bounds() {
        this.x = this.y = this.angle = this.scale = 0.0f;
    }

    public Bounds(float x, float scale, float angle) {
        this.set(x, scale, angle);
    }

    // y is always reset to 5
    public final void set(float x, float scale, float angle) {
        this.x = x;
        this.y = 5f;
        this.scale = scale;
        this.angle = angle;
    }
}
