/*
 * A mutable pair of float dimensions; zero() builds a new instance on each call, so callers may
 * change the result freely.
 */
package app.chart;

/**
 * Width and height of a chart element, in pixels.
 */
public final class ElementSize {
    public float width;
    public float height;

    public ElementSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static ElementSize zero() {
        return new ElementSize(0, 0);
    }
}
