/*
 * PanelItem that also receives onMessage calls carrying a ChartDataSource and a name string.
 */
package app.chart;

public interface ChartSeries extends PanelItem {
    void onMessage(final ChartDataSource source, final String name);
}
