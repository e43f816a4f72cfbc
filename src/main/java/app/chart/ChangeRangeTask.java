package app.chart;

final class ChangeRangeTask implements Runnable {
    final int to;
    final StockChartView owner;
    final int from;

    ChangeRangeTask(StockChartView stockChartView, int from, int to) {
        this.owner = stockChartView;
        this.from = from;
        this.to = to;
    }

    /**
     * The series is applied with its periodicity code (from) and price digits (to) before completion
     * is reported.
     */
    @Override
    public final void run() {
        StockChartView.applySeries(owner, from, to);
        owner.notifyChangeSeriesComplete();
    }
}
