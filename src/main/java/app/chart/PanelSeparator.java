/*
 * Holds the draggable divider between two chart panels, chart and secondChart: its bounds, paint,
 * touch height and a white pen of width 2. scroll moves scale from one panel to the other as the
 * divider is dragged, so their sum stays the same. Both panels must be set before scroll is
 * called. Layout is requested only when both new scales pass their checks.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class PanelSeparator {
    ChartPanel chart = null;
    public ChartPanel secondChart = null;

    public final RectF bounds = new RectF();

    public final Paint paint = new Paint();

    Boolean dragging = false;

    public LineStyle pen;

    /**
     * Copied by the copy constructor, unlike the two panels.
     */
    float hitHeight = 60.0f;

    public PanelSeparator() {
        this.pen = new LineStyle(Color.WHITE, 2.0f);
    }

    /**
     * chart and secondChart are not carried over. The pen is rebuilt through the LineStyle copy
     * constructor.
     */
    public PanelSeparator(PanelSeparator another) {
        this();
        this.hitHeight = another.hitHeight;
        this.pen = new LineStyle(another.pen);
    }

    /**
     * The new ratio is (height + v) over the area height, capped at 1. Whatever this chart loses,
     * secondChart gains, so their sum is kept: scales 0.6/0.4 with ch 0.5 become 0.5/0.5. Nothing
     * changes unless both results stay positive and above their heightRatio.
     */
    final void scroll(float v) {
        // h is the height of the whole panel area of the chart that owns the panels.
        float h = this.chart.chart.getChartPanels().bounds.height();
        float scaleToDest = this.chart.height + v;
        if (scaleToDest > 0) {
            // Example: an area of 500, a panel height of 250 and v 50 give 300 / 500 = 0.6.
            float ch = Math.min(scaleToDest / h, 1);
            if (ch > 0 && ch > this.chart.heightRatio) {
                float diff = this.chart.scale - ch;
                float zch = this.secondChart.scale + diff;
                zch = Math.min(zch, 1);
                if (zch > 0 && zch > this.secondChart.heightRatio) {
                    this.chart.scale = ch;
                    this.secondChart.scale = zch;
                    // Layout is requested only after both scales change, so a rejected drag leaves
                    // the layout untouched.
                    this.chart.chart.markNeedsLayout();
                }
            }
        }
    }
}
