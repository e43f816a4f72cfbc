/*
 * Int selectors for a symbol's series. DEFAULT and OHLCV share CLOSE's value 3, so code that
 * compares against them cannot tell the three apart.
 */
package app.chart;

/**
 * Which of a symbol's series ChartView2.findOhlcvSeries looks up. DEFAULT and OHLCV ask for any
 * series of the symbol, for its bar count and times, and get the close.
 */
public final class PriceField {
    public static final int OPEN = 0;
    public static final int HIGH = 1;
    public static final int LOW = 2;
    public static final int CLOSE = 3;
    public static final int VOLUME = 4;
    public static final int DEFAULT = CLOSE;
    public static final int OHLCV = CLOSE;
}
