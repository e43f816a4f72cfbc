/*
 * Three styles for the main series, passed to changePlot.
 */
package com.mfinance.chart.library;

/**
 * How the main series is drawn.
 */
public enum Plot {
    Candle, OHLC, Line
}
