/*
 * Implementers get one hook, onRefresh, with no argument telling them what changed.
 */
package app.chart;

/**
 * Called when the chart's layout has changed.
 */
public interface ChartCallback {
	void onRefresh();
}
