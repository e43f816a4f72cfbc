package app.chart;

/**
 * Copies the bid from one quote into the chart view as the last price.
 */
final class PriceUpdateTask implements Runnable {
    final ChartScreen owner;
    final Quote data;

    PriceUpdateTask(final ChartScreen owner, final Quote data) {
        super();

        this.owner = owner;
        this.data = data;
    }

    public final void run() {
        final Double n = Double.valueOf(data.bid);
        final OSChartView chartView = this.owner.chartView;
        chartView.setLastPrice(n);
    }
}
