package app.chart;

import android.graphics.PointF;

/**
 * A position on the chart.
 */
public abstract class Position {
    /**
     * Returns this position in point form.
     * @param p1 the panel with the chart
     * @return PointF This position
     */
    public abstract PointF toPoint(final ChartPanel p1);
}
