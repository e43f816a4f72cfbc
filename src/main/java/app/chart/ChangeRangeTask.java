package app.chart;

final class ChangeRangeTask implements Runnable {
    final int digits;
    final StockChartView owner;
    final int scale;

    ChangeRangeTask(StockChartView stockChartView, int scale, int digits) {
        this.owner = stockChartView;
        this.scale = scale;
        this.digits = digits;
    }

    /**
     * The series is applied with its periodicity code and price digits before completion is
     * reported.
     */
    @Override
    public final void run() {
        StockChartView.applySeries(owner, scale, digits);
        owner.notifyChangeSeriesComplete();
    }
}
