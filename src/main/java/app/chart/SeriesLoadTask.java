/*
 * Loads the main series in the background for changeSeries, at the scale that call set. On success
 * it fills primarySeries, calls loadSeries on this thread and resubscribes live quotes. Empty
 * results and exceptions are reported to the listener on the UI thread.
 */
package app.chart;

final class SeriesLoadTask implements Runnable {
    final BaseChartController controller;
    final String symbol;

    SeriesLoadTask(BaseChartController controller, String symbol) {
        this.controller = controller;
        this.symbol = symbol;
    }

    @Override
    public final void run() {
        try {
            // Each run replaces the controller's loader, built from the controller's server host
            // and history port.
            controller.dataSource = new HistoryLoader(this.controller.activity, controller.host, this.controller.historyPort);
            SeriesData fresh = controller.dataSource.load(symbol, controller.scaleValue);
            // Only a non-empty series replaces the loaded one and resumes live quotes. An empty one
            // leaves the loaded series as it was and reports failure instead.
            if (fresh.timestamps.size() > 0) {
                if (controller.primarySeries == null) {
                    // The first load adopts the object; later loads copy into the existing one so
                    // references to it stay valid.
                    controller.primarySeries = fresh;
                } else {
                    this.controller.primarySeries.symbol = fresh.symbol;
                    this.controller.primarySeries.decimals = fresh.decimals;
                    this.controller.primarySeries.openPrices.clear();
                    this.controller.primarySeries.openPrices.addAll(fresh.openPrices);
                    this.controller.primarySeries.highPrices.clear();
                    this.controller.primarySeries.highPrices.addAll(fresh.highPrices);
                    this.controller.primarySeries.lowPrices.clear();
                    this.controller.primarySeries.lowPrices.addAll(fresh.lowPrices);
                    this.controller.primarySeries.closePrices.clear();
                    this.controller.primarySeries.closePrices.addAll(fresh.closePrices);
                    this.controller.primarySeries.timestamps.clear();
                    this.controller.primarySeries.timestamps.addAll(fresh.timestamps);
                }
                // Decimals are read after the copy, so they are the new series' decimals.
                this.controller.loadSeries(symbol, this.controller.scaleValue, this.controller.primarySeries.decimals);
                if (this.controller.quoteClient != null) {
                    // Undoes the unsubscribe that changeSeries made before starting this task.
                    this.controller.quoteClient.subscribed = true;
                }
                return;
            }

            this.controller.activity.runOnUiThread(new FailNotifyFromLoad(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown by loadSeries, ends here, so a loadSeries
            // failure is also reported as a failed change.
            this.controller.activity.runOnUiThread(new FailNotifyFromCatch(this));
        }
    }
}
