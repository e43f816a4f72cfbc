package app.chart;

/**
 * Copies the bid from one quote into the controller's latest price and the chart view's last price.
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
        this.owner.latestPrice = n;
        this.owner.chartView.setLastPrice(n);
    }
}
