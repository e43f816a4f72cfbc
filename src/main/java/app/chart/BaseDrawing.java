/*
 * Base class for chart shapes that users draw. It holds the interaction state, the snapping mode,
 * the label and the paint, and it turns touch pixels into stored positions. It also keeps the
 * chart's single selected drawing and its redraw flag in step with this drawing. Subclasses call
 * armFirstPoint, collect points through getPointAt while drawingAction advances, then call finish
 * to hand control back to the chart.
 */
package app.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

public abstract class BaseDrawing extends ChartElement2 {
    protected LineStyle lineStyle;

    /**
     * Starts idle, in SNAP mode so points are stored as data coordinates, with an empty label.
     */
    protected BaseDrawing() {
        this.drawingAction = DrawingAction.DrawingActionNone;
        this.magnetizeKind = MagnetizeKind.SNAP;
        this.label = "";
    }

    public BaseDrawing(ChartPanel panel) {
        this();
        this.panel = panel;
    }

    public final void armFirstPoint() {
        this.drawingAction = DrawingAction.DrawingActionWaitingPoint1;
    }

    /**
     * In FREE mode the raw pixel is kept and in SNAP mode the panel converts it to a data point;
     * any other mode logs an error and returns null, which callers store as it is.
     */
    public final Position getPointAt(PointF point) {
        switch (this.magnetizeKind) {
            case MagnetizeKind.FREE:
                return new PixelPosition(point);
            case MagnetizeKind.SNAP:
                return this.panel.toDataPoint(point);
            default:
                Log.e("SCXDrawing:[getPointAtLoction]", "Unknown magnetize kind.");
                return null;
        }
    }

    @Override
    public final void invalidate() {
        // Flags the whole chart for repainting before the element runs its own invalidation.
        this.panel.chart.needsRedraw = true;
        super.invalidate();
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        BaseDrawing userDrawing = this.panel.chart.selectedDrawing;
        // Goes on when this drawing is now active, or when it is the chart's current selection
        // being deactivated; deactivating a drawing that is not selected changes nothing here.
        if (!(userDrawing != null ? userDrawing == this ? true : isActive() : isActive())) {
            return;
        }
        ChartView2 chart = this.panel.chart;
        BaseDrawing userDrawing2 = chart.selectedDrawing;
        chart.selectedDrawing = isActive() ? this : null;
        // Deselecting the old drawing recurses only once: in that call the selection no longer
        // points at it and it is inactive, so it returns at the first check.
        if (userDrawing2 == chart.selectedDrawing || userDrawing2 == null) {
            return;
        }
        // The previously selected drawing loses its selection.
        userDrawing2.setActive(false);
    }

    public final void setColor(int color) {
        this.lineStyle.color = color;
    }

    /**
     * True only when redrawing is enabled and the drawing is selected and not hovered; this gates
     * dragging.
     */
    protected final boolean isEditable() {
        if (this.autoRedraw && isActive() && !this.hovered) {
            return true;
        }
        return false;
    }

    /**
     * Like isEditable, but it needs visibility instead of selection, so a drawing that is not
     * selected can still be tapped to select it.
     */
    protected final boolean isInteractive() {
        if (this.autoRedraw && this.visible && !this.hovered) {
            return true;
        }
        return false;
    }

    public final boolean isWaitingFirstPoint() {
        if (this.drawingAction == DrawingAction.DrawingActionWaitingPoint1) {
            return true;
        }
        return false;
    }

    /**
     * Frees the chart's in-progress drawing slot if this drawing holds it, then asks any listener
     * to recalculate.
     */
    protected final void finish() {
        ChartView2 chart = this.panel.chart;
        BaseDrawing userDrawing = chart.getUserDrawing();
        if (this == userDrawing) {
            chart.setUserDrawing(null);
        }
        if (chart.userDrawingListener != null) {
            chart.userDrawingListener.recalculate();
        }
    }

    protected DrawingAction drawingAction;
    private int magnetizeKind;
    protected String label;
    protected final Paint paint = new Paint();
}
