/*
 * Posted to the UI thread when SeriesLoadTask loads an empty series; reports onChangeSeriesFail if
 * a listener is set.
 */
package app.chart;

final class FailNotifyFromLoad implements Runnable {
    final SeriesLoadTask task;

    FailNotifyFromLoad(SeriesLoadTask seriesLoadTask) {
        this.task = seriesLoadTask;
    }

    @Override
    public final void run() {
        if (this.task.controller.listener != null) {
            this.task.controller.listener.onChangeSeriesFail();
        }
    }
}
