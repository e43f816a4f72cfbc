/*
 * Straight trend line between two chart positions. The first two taps place the start and end
 * through the base class's state machine, after which the drawing selects itself and frees the
 * chart's in-progress slot. From then on, hitTest arms a handle drag or a whole-line drag from the
 * touch point. The begin, changed and ended states of onTapEvent move one point or both, snapping
 * each through getPointAt and repainting after every step.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

public final class TrendLineDrawing extends BaseDrawing {
    public TrendLineDrawing(ChartPanel chartPanel) {
        super(chartPanel);
        this.startPoint = null;
        this.endPoint = null;
        this.lineStyle = new LineStyle();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Get drawing start point. If empty return as nothing to set be set.
        // Else get it converted to an appropriate coordinate system from data
        // points.
        if (this.startPoint == null) return;
        ChartPanel chartPanel = this.panel;
        PointF startPointF = this.startPoint.toPoint(chartPanel);

        // Now, if the end point is missing, it means that user didn't finish
        // its interaction yet. So just draw a point.
        // Otherwise, draw the full line.
        if (this.endPoint == null) {
            this.style.draw(startPointF, canvas);
            return;
        }

        // Ok. Now convert the end point...
        this.lineStyle.applyTo(this.paint);
        PointF endPointF = this.endPoint.toPoint(chartPanel);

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

    /**
     * These are the three actions hitTestHandle can return, so they mean a drag has been primed.
     */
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

    /**
     * A tap made while creating the line is always consumed. Once the line is built, a tap near a
     * handle or the line selects it and is consumed, and any other tap returns false so other
     * elements can take it.
     */
    @Override
    public final boolean onGestureEvent(TouchEvent touchEvent) {
        if (!this.autoRedraw) return false;
        PointF touchPointF = new PointF(touchEvent.motionEvent.getX(), touchEvent.motionEvent.getY());

        switch (this.drawingAction) {
            case DrawingActionWaitingPoint1:
                this.startPoint = getPointAt(touchPointF);
                this.drawingAction = DrawingAction.DrawingActionWaitingPoint2;
                this.invalidate();
                return true;

            case DrawingActionWaitingPoint2:
                this.endPoint = getPointAt(touchPointF);
                this.drawingAction = DrawingAction.DrawingActionNone;
                this.setActive(true);
                this.finish();
                this.invalidate();
                return true;

            default:
                if (!isInteractive()) return false;

                if (hitTestHandle(touchPointF) == DrawingAction.DrawingActionNone)
                    return false;

                if (!isActive()) {
                    setActive(true);
                    return true;
                } else return true;
        }
    }

    /**
     * Both points must be set. Handles are tested before the line and the start before the end, so
     * overlapping handles resolve to point 1.
     */
    private DrawingAction hitTestHandle(PointF point) {
        PointF startPointF = this.startPoint.toPoint(this.panel);
        if (PointGeometry.isNearPoint(point, startPointF))
            return DrawingAction.DrawingActionMovingPoint1;

        PointF endPointF = this.endPoint.toPoint(this.panel);
        if (PointGeometry.isNearPoint(point, endPointF))
            return DrawingAction.DrawingActionMovingPoint2;

        if (PointGeometry.isNearLine(point, startPointF, endPointF))
            return DrawingAction.DrawingActionMoving;

        return DrawingAction.DrawingActionNone;
    }

    /**
     * Finger position at the previous drag step, used to turn move events into deltas.
     */
    private float lastX = 0F, lastY = 0F;

    @Override
    public final boolean onTapEvent(GestureEvent gestureEvent) {
        if (!isEditable())
            return false;

        PointF point;
        switch (gestureEvent.state) {
            // The drag origin is recorded only when hitTest has primed a moving action.
            case GestureStateBegin:
                if (isMovingState()) {
                    lastX = gestureEvent.motionEvent.getX();
                    lastY = gestureEvent.motionEvent.getY();
                    return true;
                } else return false;

            case GestureStateChanged:
                if (!isMovingState()) return false;

                point = new PointF(gestureEvent.currentEvent.getX(), gestureEvent.currentEvent.getY());
                switch (this.drawingAction) {
                    case DrawingActionMovingPoint1:
                        this.startPoint = getPointAt(point);
                        break;

                    case DrawingActionMovingPoint2:
                        this.endPoint = getPointAt(point);
                        break;

                    case DrawingActionMoving:
                        // If the finger moves from x 100 to 115 and from y 200 to 190, offsetX is
                        // 15 and offsetY is 10, so each point moves right 15 and up 10 pixels
                        // before it is snapped again.
                        float offsetX = gestureEvent.currentEvent.getX() - lastX;
                        float offsetY = lastY - gestureEvent.currentEvent.getY();

                        ChartPanel chartPanel = this.panel;

                        PointF startPoint1 = this.startPoint.toPoint(chartPanel);
                        this.startPoint = getPointAt(
                                new PointF(startPoint1.x + offsetX, startPoint1.y - offsetY));

                        PointF endPoint1 = this.endPoint.toPoint(chartPanel);
                        this.endPoint = getPointAt(
                                new PointF(endPoint1.x + offsetX, endPoint1.y - offsetY));
                        break;

                    default:
                        return false;
                }
                // Storing the position after each step keeps every offset relative to the previous
                // event.
                lastX = gestureEvent.currentEvent.getX();
                lastY = gestureEvent.currentEvent.getY();
                this.invalidate();
                return true;

            case GestureStateEnded:
                // Ending a drag returns to idle; with no drag active this falls through to return
                // false.
                if (isMovingState()) {
                    this.drawingAction = DrawingAction.DrawingActionNone;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Always returns false. It resets the drag origin and, when a handle or the line is hit,
     * stores that part as the action for the next gesture.
     */
    @Override
    public final boolean hitTest(PointF point) {
        if (!isEditable()) return false;

        lastX = lastY = 0F;
        DrawingAction drawingAction = this.hitTestHandle(point);
        if (!(drawingAction == DrawingAction.DrawingActionNone))
            this.drawingAction = drawingAction;

        return false;

    }

    private Position startPoint;
    private Position endPoint;
}
