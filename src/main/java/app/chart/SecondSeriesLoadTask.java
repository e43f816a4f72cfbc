/*
 * Loads the comparison series for a symbol in the background at the controller's current scale. It
 * fills controller.secondarySeries and, when that holds any timestamps, calls loadSecondSeries on
 * this thread.
 */
package app.chart;

final class SecondSeriesLoadTask implements Runnable {
    final BaseChartController controller;
    final String symbol;

    SecondSeriesLoadTask(BaseChartController controller, String symbol) {
        this.controller = controller;
        this.symbol = symbol;
    }

    @Override
    public final void run() {
        try {
            // Replaces the controller's loader, built from the server host and history port.
            controller.dataSource = new HistoryLoader(this.controller.activity, controller.host, this.controller.historyPort);
            // With no series yet, the loaded object is adopted; otherwise its values are copied
            // into the existing one, so code holding that object sees the new data.
            if (controller.secondarySeries == null) {
                controller.secondarySeries = controller.dataSource.load(symbol, controller.scaleValue);
            } else {
                SeriesData fresh = controller.dataSource.load(symbol, controller.scaleValue);
                this.controller.secondarySeries.symbol = fresh.symbol;
                this.controller.secondarySeries.decimals = fresh.decimals;
                this.controller.secondarySeries.openPrices.clear();
                this.controller.secondarySeries.openPrices.addAll(fresh.openPrices);
                this.controller.secondarySeries.highPrices.clear();
                this.controller.secondarySeries.highPrices.addAll(fresh.highPrices);
                this.controller.secondarySeries.lowPrices.clear();
                this.controller.secondarySeries.lowPrices.addAll(fresh.lowPrices);
                this.controller.secondarySeries.closePrices.clear();
                this.controller.secondarySeries.closePrices.addAll(fresh.closePrices);
                this.controller.secondarySeries.timestamps.clear();
                this.controller.secondarySeries.timestamps.addAll(fresh.timestamps);
            }

            // An empty result still clears an existing series here, and then neither the hook nor
            // the listener is called.
            if (controller.secondarySeries != null && controller.secondarySeries.timestamps.size() > 0) {
                this.controller.loadSecondSeries(symbol);
            }
        } catch (Exception e) {
            // Failures are only printed; unlike SeriesLoadTask, this task makes no failure
            // callback.
            e.printStackTrace();
        }
    }
}
