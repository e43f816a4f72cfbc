/*
 * Two int modes, PRIMARY 1 and SECONDARY 2. values returns a new array on every call.
 */
package app.chart;

/**
 * Which price scale a panel's values are read against.
 */
public final class ScaleMode {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;

    public static int[] values() {
        return new int[] {PRIMARY, SECONDARY};
    }
}
