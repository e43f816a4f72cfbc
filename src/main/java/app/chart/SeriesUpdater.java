package app.chart;

import com.mfinance.android.chart.view.ChartView;

import java.util.Iterator;
import java.util.Set;

/**
 * On each refresh this updates every drawable on every canvas. It then copies the current settings
 * into the optional axis, legend and scroll-bar renderers and invalidates the canvas.
 */
public final class SeriesUpdater implements RefreshListener {
    final ChartView chartView;

    public SeriesUpdater(ChartView chartView) {
        this.chartView = chartView;
    }

    @Override
    public final void refresh() {
        // This is a raw iterator and each element is cast to ChartCanvas, so the set must hold
        // only canvases.
        Iterator iterator = this.chartView.canvases.iterator();
        while (iterator.hasNext()) {
            ChartCanvas canvas = (ChartCanvas) iterator.next();
            for (PanelItem element : (Set<PanelItem>) canvas.drawables) {
                element.update();
            }

            // Each of these three renderers is optional. A null one is skipped, and the canvas is
            // still invalidated.
            if (canvas.axis != null) {
                LabelRenderer ruler = canvas.axis;
                ruler.bottom = ruler.settings.y;
                ruler.top = ruler.settings.paint;
                ruler.positions = ruler.settings.settings.spacing;
                ruler.labels = ruler.settings.x;
            }

            if (canvas.legend != null) {
                GridRenderer grid = canvas.legend;
                grid.positions = grid.settings.y;
                grid.originX = grid.settings.settings.paint.bounds.secondStart;
                grid.endX = grid.settings.settings.paint.bounds.firstStart;
                grid.labels = grid.settings.x;
            }

            if (canvas.scrollBar != null) {
                ChartStyle border = canvas.scrollBar;
                border.x = border.settings.width;
                border.y = border.settings.height;
                border.width = border.settings.spacing;
                border.height = border.settings.textSize;
                border.spacing = border.settings.paint;
            }

            // Invalidation comes last so the redraw sees the values copied above.
            canvas.invalidate();
        }
    }
}
