/*
 * Resets the chart view, recomputes the price scale of every panel after the first and clears its
 * pending-refit flag, then redraws.
 */
package app.chart;

final class PanelResetTask implements Runnable {
    final StockChartView owner;

    PanelResetTask(StockChartView stockChartView) {
        this.owner = stockChartView;
    }

    @Override
    public final void run() {
        this.owner.chartView.reset();
        int index = 0;
        for (ChartPanel chartPanel : owner.chartView.getChartPanels().panels) {
            // The first panel keeps its scale; the others are recalculated
            if (index != 0) {
                YAxisRenderer priceScale = chartPanel.priceScale;
                priceScale.calculateRange();
                priceScale.applyMargins();
                priceScale.refitPending = false;
            }
            index++;
        }
        // One redraw after the loop covers all panels.
        this.owner.chartView.redraw();
    }
}
