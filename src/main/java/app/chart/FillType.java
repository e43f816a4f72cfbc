/*
 * Plain int codes 0 to 2, compared directly; any other value names no fill kind.
 */
package app.chart;

/**
 * Fill kinds of a FillStyle.
 */
public final class FillType {
    public static final int SOLID = 0;
    public static final int VERTICAL_GRADIENT = 1;
    public static final int HORIZONTAL_GRADIENT = 2;
}
