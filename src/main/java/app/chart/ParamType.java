/*
 * Int constants 0 to 8 naming the kinds of value a parameter holds. They are compile-time
 * constants, so callers inline them and must be recompiled if a value changes.
 */
package app.chart;

/**
 * Kinds of IndicatorParam value.
 */
public final class ParamType {
    public static final int PANEL = 0;
    public static final int INT = 1;
    public static final int COLOR = 2;
    public static final int SERIES = 3;
    public static final int STRING = 4;
    public static final int INTEGER = 5;
    public static final int FLOAT = 6;
    public static final int BOOLEAN = 7;
    public static final int SYMBOL = 8;
}
