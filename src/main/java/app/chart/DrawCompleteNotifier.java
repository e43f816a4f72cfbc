/*
 * recalculate calls onStartDrawLineComplete on the owner's listener, which must be non-null since
 * it is not checked.
 */
package app.chart;

final class DrawCompleteNotifier implements Recalculable {
    final StockChartView owner;

    DrawCompleteNotifier(StockChartView stockChartView) {
        this.owner = stockChartView;
    }

    @Override
    public final void recalculate() {
        owner.listener.onStartDrawLineComplete();
    }
}
