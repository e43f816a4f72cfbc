package app.chart;

import android.graphics.PointF;

/**
 * All fields start empty: state and focus are null and the floats are 0.
 */
public final class GestureEvent2 {
    public GestureState state;
    public PointF focus;
    public float scale;
    public float rotation;
    public float speed;
    public float spanX;
    public float spanY;
}
