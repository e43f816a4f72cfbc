package app.chart;

import android.graphics.PointF;

/**
 * All fields start empty: state and center are null and the floats are 0.
 */
public final class GestureEvent2 {
    public GestureState state;
    public PointF center;
    public float scale;
    public float rotation;
    public float speed;
}
