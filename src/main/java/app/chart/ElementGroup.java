package app.chart;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A group of elements drawn horizontally.
 */
public final class ElementGroup extends ChartElement {
    /**
     * Stores the children.
     */
    public final ArrayList children = new ArrayList();
    /**
     * Stores the spacing.
     */
    private float spacing = 10;
    /**
     * Creates a new instance of this class.
     */
    public ElementGroup(final ChartPanel chartPanel) {
        this(chartPanel, false);
    }
    private ElementGroup(final ChartPanel chartPanel, final boolean b) {
        super(chartPanel);
    }
    /**
     * Draws this element.
     * @param canvas the canvas
     */
    @Override
    public final void draw(final Canvas canvas) {
        // Nothing is drawn when autoRedraw is off or there are no children.
        if ((!autoRedraw || children.size() == 0)) { return; }
        canvas.save();
        final float thisSpacing = spacing;
        final ChartPanel chartPanel = panel;
        // All children get this one mutable object, so after the loop every child's stored
        // position holds the final x. Example: left 0, spacing 10, widths 30 and 50 place the
        // children at x 10 and x 50.
        final PixelPosition position = new PixelPosition(chartPanel.bounds.left + thisSpacing, chartPanel.bounds.top);
        // Region.Op.REPLACE is deprecated from API 26 and rejected on newer targets, so the plain
        // intersecting clip is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipRect(chartPanel.bounds);
        } else {
            canvas.clipRect(chartPanel.bounds, Region.Op.REPLACE);
        }
        for (final Iterator iterator = children.iterator(); iterator.hasNext();) {
            final ChartElement chartElement = (ChartElement) iterator.next();
            // Each child is drawn on the group's panel, replacing whatever panel it held before.
            chartElement.panel = chartPanel;
            chartElement.setPosition(position);
            chartElement.draw(canvas);
            position.x = position.x + chartElement.getSize().width + thisSpacing;
        }
        canvas.restore();
    }
    /**
     * Returns the size of this element.
     * @return ElementSize A size
     */
    @Override
    public final ElementSize getSize() {
        // Width is the sum of the child widths plus one spacing per child, and height is the
        // tallest child. Example: widths 30 and 50 with spacing 10 give width 100.
        final ElementSize size = ElementSize.zero();
        final float spacing = this.spacing;
        if (children.size() <= 0) {
            return size;
        }
        final Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            final ElementSize size2 = ((ChartElement) iterator.next()).getSize();
            size.width += size2.width + spacing;
            if (size2.height > size.height) {
                size.height = size2.height;
            }
        }
        return size;
    }
    /**
     * Tests whether a point is over this element.
     * @param v2 a position
     * @return boolean Whether the position is being hovered.
     */
    @Override
    public final boolean hitTest(final PointF v2) {
        // A group is never reported as hovered, whatever the point.
        return false;
    }
}
