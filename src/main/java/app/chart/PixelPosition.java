package app.chart;

import android.graphics.PointF;

/**
 * A position measured in pixels on the screen.
 */
public final class PixelPosition extends Position {
    /**
     * Stores the horizontal offset.
     */
    public float x;
    /**
     * Stores the vertical offset.
     */
    private float y;
    /**
     * Creates a new instance of this class.
     * @param pointF the position
     */
    public PixelPosition(final PointF pointF) {
        // Only the coordinates are copied, so later changes to pointF do not move this position.
        this(pointF.x, pointF.y);
    }
    /**
     * Creates a new instance of this class.
     * @param x the x location
     * @param y the y location
     */
    public PixelPosition(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    /**
     * Returns this position in point form.
     * @param chartPanel the panel with the chart
     * @return PointF This position
     */
    @Override
    public final PointF toPoint(final ChartPanel chartPanel) {
        // The panel is ignored because the coordinates are already in pixels. The result is a new
        // PointF each time.
        return new PointF(x, y);
    }
}
