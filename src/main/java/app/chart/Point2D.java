/*
 * Mutable float point; zero() returns a new (0, 0) instance on each call.
 */
package app.chart;

public final class Point2D {
    public float x;
    public float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Point2D zero() {
        return new Point2D(0.0f, 0.0f);
    }
}
