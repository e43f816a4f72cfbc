package app.chart;

import com.mfinance.android.chart.view.ChartView;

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
        final ChartView chartView = this.owner.chartView;
        chartView.setLastPrice(n);
    }
}
