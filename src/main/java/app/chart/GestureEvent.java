/*
 * Gesture event holding both motion events, a GestureState phase, and horizontal and vertical
 * deltas.
 */
package app.chart;

import android.view.MotionEvent;

public final class GestureEvent extends GestureChange {
    public GestureState state;

    public float distanceX;
    public float dy;

    public GestureEvent(MotionEvent start, MotionEvent end) {
        super(start, end);
    }
}
