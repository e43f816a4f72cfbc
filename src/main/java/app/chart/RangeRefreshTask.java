/*
 * Reapplies the owner's time range, redraws and refreshes the chart, then reports second-series
 * completion, as AddSeriesTask does after adding a series.
 */
package app.chart;

final class RangeRefreshTask implements Runnable {
    final StockChartView owner;

    RangeRefreshTask(StockChartView stockChartView) {
        this.owner = stockChartView;
    }

    @Override
    public final void run() {
        owner.changeTimeRange(owner.timeRange);
        owner.chartView.redraw();
        owner.refreshChart();
        owner.notifySecondSeriesComplete();
    }
}
