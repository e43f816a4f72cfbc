/*
 * One callback that is handed each ChartPainter as it is added and returns nothing.
 */
package app.chart;

/**
 * Told of each painter added to a ChartView.
 */
public interface PainterListener {
    void onPainterAdded(ChartPainter painter);
}
