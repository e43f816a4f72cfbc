/*
 * Width-mode flags for YScale: LEFT_MODE fits the width to labels, any other value uses the fixed
 * width.
 */
package app.chart;

public final class PositionConstants
{
    public static final int LEFT_MODE = 1;
    public static final int RIGHT_MODE = 2;
    private static final int[] VALUES = {LEFT_MODE, RIGHT_MODE};
}
