package app.chart;

public final class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Here top is 0, unlike set, which forces it to 5.
     */
    public Bounds() {
        this.left = this.top = this.bottom = this.right = 0.0f;
    }

    public Bounds(float x, float scale, float angle) {
        this.set(x, scale, angle);
    }

    // top is always reset to 5
    public final void set(float x, float scale, float angle) {
        this.left = x;
        this.top = 5f;
        this.right = scale;
        this.bottom = angle;
    }
}
