/*
 * Draws horizontal grid lines across the panel width, one per tick value of the panel's price
 * scale, collected into a single path and drawn in one call with paint. The copy constructor
 * shares the source's panel and pen objects.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class GridPainter {
    public ChartPanel chartPanel;

    public GridMode gridStyle;

    public LineStyle pen;

    public Paint paint;

    public GridPainter() {
        this.gridStyle = GridMode.GridLines;
        this.pen = new LineStyle(Color.RED, 1);
        this.paint = new Paint();
    }

    public GridPainter(GridPainter another) {
        this();
        this.chartPanel = another.chartPanel;
        this.pen = another.pen;
        this.gridStyle = another.gridStyle;
    }

    public final void drawLines(Canvas canvas) {
        YAxisRenderer pt = this.chartPanel.priceScale;
        if ((pt.tickValues).size() == 0) return;

        final float left = this.chartPanel.bounds.left;
        final float right = this.chartPanel.bounds.right;

        Path pathGrid2 = new Path();

        for (Float value : pt.tickValues) {
            // Each tick value is converted to a pixel row by the price scale, so the lines follow
            // the current scale.
            float y = pt.valueToY(value);
            pathGrid2.moveTo(left, y);
            pathGrid2.lineTo(right, y);
        }
        canvas.drawPath(pathGrid2, this.paint);
    }
}
