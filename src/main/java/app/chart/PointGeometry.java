package app.chart;

import android.graphics.PointF;

/**
 * Class containing some simple, useful functions for performing calculations with points.
 */
public final class PointGeometry {
    /**
     * Returns whether two numbers are within a degree of uncertainty.
     * @param n1 the first number
     * @param n2 the second number
     * @return boolean
     */
    private static boolean isNear(final float n1, final float n2) {
        // The tolerance is 40 in the units of the inputs, and a difference of exactly 40 still
        // counts as near.
        return Math.abs(n1 - n2) <= 40.0f;
    }
    /**
     * Returns whether the given number is in an interval.
     * The end points of the interval have a degree of uncertainty.
     * @param n the number to test
     * @param n2 the end point of the interval
     * @param n3 the end point of the interval
     * @return boolean
     */
    private static boolean isBetween(final float n, final float n2, final float n3) {
        // The end points may come in either order. Example: 100 and 50 accept any n from 10 to
        // 140.
        return n >= Math.min(n2, n3) - 40.0f && n <= Math.max(n2, n3) + 40.0f;
    }
    /**
     * Returns whether the given point is near the given location.
     * @param p1 the point to test
     * @param v2 the test point
     * @return boolean
     */
    public static boolean isNearPoint(final PointF p1, final PointF v2) {
        return isNear(p1.x, v2.x) && isNear(p1.y, v2.y);
    }
    /**
     * Returns whether the given point is near a line defined by two other points.
     * @param v1 the point to test
     * @param v2 the first end point of the line
     * @param v3 the second end point of the line
     * @return boolean
     */
    public static boolean isNearLine(final PointF v1, final PointF v2, final PointF v3) {
        // The widened bounding box is checked first, so points well beyond either end of the
        // segment are rejected.
        if (!isBetween(v1.x, v2.x, v3.x) || !isBetween(v1.y, v2.y, v3.y)) {
            return false;
        }
        // When the x values differ by 40 or less, the line counts as near-vertical and the box
        // test decides. This also avoids dividing by zero.
        if (Math.abs(v2.x - v3.x) <= 40.0f) {
            return true;
        }
        final double slope = (v2.y - v3.y) / (v2.x - v3.x);
        // Example: slope 1 gives 45 degrees, so the vertical distance is compared.
        final double degrees = Math.abs(Math.atan(slope) * 180.0d / Math.PI);
        // Steep lines are compared horizontally, flat ones vertically
        if (Math.abs(degrees - 90.0d) <= 10.0d || Math.abs(degrees - 270.0d) <= 10.0d) {
            // This solves the line equation for x at v1.y and compares it with v1.x.
            return isNear((float) (((v1.y - (v2.y - v2.x * slope)) / slope)), v1.x);
        }
        return isNear((float) ((v2.y + slope * (v1.x - v2.x))), v1.y);
    }
    /**
     * Returns the midpoint of the line between two points.
     * @param v1 the first end point
     * @param v2 the second end point
     * @return PointF The midpoint.
     */
    public static PointF midpoint(final PointF v1, final PointF v2) {
        return new PointF((v1.x + v2.x) / 2, (v1.y + v2.y) / 2);
    }
    /**
     * Returns true if a point lies near the rectangle defined by the given corners.
     * @param v0 the test point
     * @param v1 one corner of the rectangle
     * @param v2 the other corner of the rectangle
     * @return boolean
     */
    public static boolean isNearRect(final PointF v0, final PointF v1, final PointF v2) {
        // Only the four edges are tested. With corners (0,0) and (200,200), the centre (100,100)
        // is 100 from every edge and returns false.
        return isNearLine(v0, new PointF(v1.x, v1.y), new PointF(v1.x, v2.y)) || isNearLine(v0, new PointF(v1.x, v2.y), new PointF(v2.x, v2.y)) || isNearLine(v0, new PointF(v2.x, v2.y), new PointF(v2.x, v1.y)) || isNearLine(v0, new PointF(v2.x, v1.y), new PointF(v1.x, v1.y));
    }
}
