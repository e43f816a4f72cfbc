/*
 * Posted to the UI thread when changeSeries fails before loading starts; reports
 * onChangeSeriesFail to the listener, if one is set.
 */
package app.chart;

final class ChangeSeriesFailTask implements Runnable {
    final BaseChartController controller;

    ChangeSeriesFailTask(BaseChartController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.listener != null) {
            controller.listener.onChangeSeriesFail();
        }
    }
}
