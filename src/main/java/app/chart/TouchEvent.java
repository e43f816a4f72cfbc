package app.chart;

import android.view.MotionEvent;

public final class TouchEvent extends GestureChange {
    public int pointerCount = 0;
    public int tapCount;

    /**
     * currentEvent stays null, and pointerCount is 0 until set.
     */
    public TouchEvent(MotionEvent start) { super(start); }
}
