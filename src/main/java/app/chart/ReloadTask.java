/*
 * Redraws the owner's chart view, resetting it first only when built with reset set to true.
 */
package app.chart;

final class ReloadTask implements Runnable {
    final boolean reset;
    final StockChartView owner;

    ReloadTask(StockChartView stockChartView, boolean reset) {
        this.owner = stockChartView;
        this.reset = reset;
    }

    @Override
    public final void run() {
        if (reset) {
            owner.chartView.reset();
        }
        owner.chartView.redraw();
    }
}
