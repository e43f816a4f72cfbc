/*
 * Four plain int codes, 1 to 4, that callers compare directly; no constant has the value 0.
 */
package app.chart;

/**
 * How a pinch on a panel zooms: 1 and 2 zoom the dates from both edges, 3 and 4 around the
 * focus; 2 and 4 also re-fit the price scale.
 */
public final class AutoScaleMode {
    public static final int DEFAULT = 1;
    public static final int AUTO = 2;
    public static final int MANUAL = 3;
    public static final int AutoScaleModeFixedBoth = 4;
}
