package app.chart;

/**
 * How a drawing turns a touch into a point: FREE keeps the pixel, SNAP takes the nearest bar
 * and the price under the touch.
 */
public final class MagnetizeKind {
    public static final int FREE = 0;
    public static final int SNAP = 1;
}
