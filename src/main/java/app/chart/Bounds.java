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

    public Bounds(float left, float right, float bottom) {
        this.set(left, right, bottom);
    }

    // top is always reset to 5
    public final void set(float left, float right, float bottom) {
        this.left = left;
        this.top = 5f;
        this.right = right;
        this.bottom = bottom;
    }
}
