/*
 * Single-method callback. ChartView holds a SeriesUpdater as its implementation and calls it from
 * redraw.
 */
package app.chart;

/**
 * Called when the view redraws.
 */
public interface RefreshListener {
    void refresh();
}
