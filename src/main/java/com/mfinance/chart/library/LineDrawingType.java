/*
 * Four tool kinds, each wrapped in a LineDrawing to start drawing.
 */
package com.mfinance.chart.library;

/**
 * The drawing tools a LineDrawing can arm.
 */
public enum LineDrawingType {
    Line, HorizontalLine, FibonacciRetracement, TrendRange
}
