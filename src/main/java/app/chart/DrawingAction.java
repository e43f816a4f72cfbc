/*
 * Interaction states of a drawing: idle, waiting for its first or second point, dragging one
 * handle, or moving the whole shape.
 */
package app.chart;

public enum DrawingAction {
    DrawingActionNone(0),
    DrawingActionWaitingPoint1(1),
    DrawingActionWaitingPoint2(2),
    DrawingActionMovingPoint1(3),
    DrawingActionMovingPoint2(4),
    DrawingActionMovingPoint3(5),
    DrawingActionMovingPoint4(6),
    DrawingActionMoving(7);

    DrawingAction(int code) {
        this.code = code;
    }

    public int code;
}
