/*
 * Posted to the UI thread when SeriesLoadTask throws; reports onChangeSeriesFail if a listener is
 * set.
 */
package app.chart;

final class FailNotifyFromCatch implements Runnable {
    final SeriesLoadTask task;

    FailNotifyFromCatch(SeriesLoadTask seriesLoadTask) {
        this.task = seriesLoadTask;
    }

    @Override
    public final void run() {
        if (this.task.controller.listener != null) {
            this.task.controller.listener.onChangeSeriesFail();
        }
    }
}
