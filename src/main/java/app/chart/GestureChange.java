package app.chart;

import android.view.MotionEvent;

public class GestureChange {
    public MotionEvent start;
    public MotionEvent end;

    public boolean consumed;

    /**
     * end stays null with this constructor, and consumed starts false.
     */
    public GestureChange(MotionEvent start) {
        this.start = start;
        this.consumed = false;
    }

    public GestureChange(MotionEvent start, MotionEvent end) {
        this(start);
        this.end = end;
    }
}
