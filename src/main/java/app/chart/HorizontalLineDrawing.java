/*
 * Horizontal line drawing defined by one chart position, of which only the y is used, drawn across
 * the full panel width. A single tap places it, after which the drawing selects itself and frees
 * the chart's in-progress slot. Later, hitTest arms a move when the touch is near the line, and
 * onTapEvent shifts the position up or down as the finger drags.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

public final class HorizontalLineDrawing extends BaseDrawing {
    public HorizontalLineDrawing(ChartPanel chartPanel) {
        super(chartPanel);
        this.point = null;
        this.lineStyle = new LineStyle();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.point == null) return;

        ChartPanel chartPanel = this.panel;
        PointF startPointF = this.point.toPoint(chartPanel);
        // Both ends share the stored position's y, and x is replaced by the panel's left and right
        // edges, so the stored x never affects what is drawn.
        startPointF.x = chartPanel.bounds.left;

        // Convert the end point...
        this.lineStyle.applyTo(this.paint);
        PointF endPointF = this.point.toPoint(chartPanel);
        endPointF.x = chartPanel.bounds.right;

        // ...and draw both the first range.
        Path path = new Path();
        path.moveTo(startPointF.x, startPointF.y);
        path.lineTo(endPointF.x, endPointF.y);
        canvas.drawPath(path, this.paint);

        // At last, if this drawing is selected, show its handles.
        if (this.isActive()) {
            this.style.draw(startPointF, canvas);
            this.style.draw(endPointF, canvas);
        }
    }

    private boolean isMovingState() {
        switch (this.drawingAction) {
            case DrawingActionMovingPoint1:
            case DrawingActionMovingPoint2:
            case DrawingActionMoving:
                return true;

            default:
                return false;
        }
    }

    @Override
    public final boolean onGestureEvent(TouchEvent touchEvent) {
        if (!autoRedraw) return false;
        PointF point = new PointF(touchEvent.motionEvent.getX(), touchEvent.motionEvent.getY());

        switch (this.drawingAction) {
            // Unlike the two-point drawings, one tap completes this shape and returns it to idle.
            case DrawingActionWaitingPoint1:
                this.point = getPointAt(point);
                this.drawingAction = DrawingAction.DrawingActionNone;
                this.setActive(true);
                this.finish();
                this.invalidate();
                return true;

            // Once placed, a tap near the line selects the drawing and is consumed; other taps
            // return false.
            default:
                if (!isInteractive()) return false;

                if (hitTestHandle(point) == DrawingAction.DrawingActionNone)
                    return false;

                if (!isActive()) {
                    setActive(true);
                    return true;
                } else return true;
        }
    }

    /**
     * The point must be set. Only the line itself is tested, so this returns either Moving or
     * None.
     */
    private DrawingAction hitTestHandle(PointF point) {
        ChartPanel chartPanel = this.panel;

        PointF point1 = this.point.toPoint(chartPanel);
        point1.x = chartPanel.bounds.left;

        PointF point2 = this.point.toPoint(chartPanel);
        point2.x = chartPanel.bounds.right;

        if (PointGeometry.isNearLine(point, point1, point2))
            return DrawingAction.DrawingActionMoving;

        return DrawingAction.DrawingActionNone;
    }

    /**
     * Finger y at the previous drag step; x is not tracked because the line only moves vertically.
     */
    private float lastY = 0F;

    @Override
    public final boolean onTapEvent(GestureEvent gestureEvent) {
        if (!isEditable()) return false;

        PointF point;
        switch (gestureEvent.state) {
            case GestureStateBegin:
                if (isMovingState()) {
                    lastY = gestureEvent.motionEvent.getY();
                    return true;
                } else return false;

            case GestureStateChanged:
                if (!isMovingState()) return false;

                point = new PointF(gestureEvent.currentEvent.getX(), gestureEvent.currentEvent.getY());
                switch (this.drawingAction) {
                    case DrawingActionMovingPoint1:
                        this.point = getPointAt(point);
                        break;

                    case DrawingActionMoving:
                        // x is passed as 0 because only the new y matters. With lastY 200 and the
                        // finger now at 230, deltaY is -30 and the line moves down by 30 pixels.
                        float deltaY = lastY - gestureEvent.currentEvent.getY();
                        ChartPanel chartPanel = this.panel;

                        PointF point1 = this.point.toPoint(chartPanel);
                        this.point = getPointAt(
                                new PointF(0F, point1.y - deltaY));

                        break;

                    default:
                        return false;
                }
                // Storing the y after each step makes each move relative to the previous event.
                lastY = gestureEvent.currentEvent.getY();
                this.invalidate();
                return true;

            case GestureStateEnded:
                // Ending a drag returns to idle; otherwise this falls through to return false.
                if (isMovingState()) {
                    this.drawingAction = DrawingAction.DrawingActionNone;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Returns false so it never claims the touch. It only resets the drag origin and arms a move
     * when the line is hit.
     */
    @Override
    public final boolean hitTest(PointF point) {
        if (!isEditable()) return false;

        lastY = 0F;
        DrawingAction drawingAction = this.hitTestHandle(point);
        if (!(drawingAction == DrawingAction.DrawingActionNone))
            this.drawingAction = drawingAction;
        return false;
    }

    private Position point;
}
