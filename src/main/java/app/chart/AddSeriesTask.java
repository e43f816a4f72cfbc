/*
 * Adds a series to the first chart panel and refreshes that panel, then reapplies the owner's
 * current time range, redraws and refreshes the chart, and finally reports second-series
 * completion.
 */
package app.chart;

final class AddSeriesTask implements Runnable {
    final BaseSeries series;
    final StockChartView owner;

    AddSeriesTask(StockChartView stockChartView, BaseSeries baseSeries) {
        this.owner = stockChartView;
        this.series = baseSeries;
    }

    @Override
    public final void run() {
        owner.chartView.getChartPanels().panels.get(0).elements.add(series);
        owner.chartView.getChartPanels().panels.get(0).update();
        owner.changeTimeRange(owner.timeRange);
        owner.chartView.redraw();
        owner.refreshChart();
        owner.notifySecondSeriesComplete();
    }
}
