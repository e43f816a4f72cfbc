/*
 * Gesture phases begin, changed and ended, with integer codes 0 to 2.
 */
package app.chart;

public enum GestureState {
    GestureStateBegin(0),
    GestureStateChanged(1),
    GestureStateEnded(2);

    public int code;

    GestureState(int code) {
        this.code = code;
    }
}
