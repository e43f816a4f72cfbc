/*
 * Holds its owning StockChartView and declares no methods of its own.
 */
package app.chart;

final class ChartEventBridge implements ChartEventSink {
    final StockChartView owner;

    ChartEventBridge(StockChartView stockChartView) {
        this.owner = stockChartView;
    }
}
