package app.chart;

import android.view.MotionEvent;

public class GestureChange {
    public MotionEvent motionEvent;
    public MotionEvent currentEvent;

    public boolean consumed;

    /**
     * currentEvent stays null with this constructor, and consumed starts false.
     */
    public GestureChange(MotionEvent start) {
        this.motionEvent = start;
        this.consumed = false;
    }

    public GestureChange(MotionEvent start, MotionEvent end) {
        this(start);
        this.currentEvent = end;
    }
}
