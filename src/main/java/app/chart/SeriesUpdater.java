/*
 * Refresh callback for one ChartView. For each canvas, drawables are updated before the renderer
 * fields are copied, and invalidate comes last so the next draw sees both.
 */
package app.chart;

import com.mfinance.android.chart.view.ChartView;

import java.util.Iterator;
import java.util.Set;

/**
 * On each refresh this updates every drawable on every canvas. It then copies the current settings
 * into the optional axis, grid and scroll-bar renderers and invalidates the canvas.
 */
public final class SeriesUpdater implements RefreshListener {
    final ChartView chartView;

    public SeriesUpdater(ChartView chartView) {
        this.chartView = chartView;
    }

    @Override
    public final void refresh() {
        Iterator iterator = this.chartView.canvases.iterator();
        while (iterator.hasNext()) {
            ChartCanvas canvas = (ChartCanvas) iterator.next();
            // The cast is unchecked, so an element that is not a PanelItem fails here with a
            // ClassCastException, not when it is added.
            for (PanelItem element : (Set<PanelItem>) canvas.drawables) {
                element.update();
            }

            if (canvas.axis != null) {
                LabelRenderer ruler = canvas.axis;
                // The axis bottom comes from settings.top and its top from settings.labelY, the
                // same labelY the scroll bar uses as its top.
                ruler.bottom = ruler.settings.top;
                ruler.top = ruler.settings.labelY;
                ruler.positions = ruler.settings.chart.barEnds;
                ruler.labels = ruler.settings.labels;
            }

            if (canvas.grid != null) {
                GridRenderer grid = canvas.grid;
                grid.positions = grid.settings.labelPositions;
                // originX takes firstEnd and endX takes firstStart, the reverse of RenderState's
                // left and right.
                grid.originX = grid.settings.node.parent.properties.firstEnd;
                grid.endX = grid.settings.node.parent.properties.firstStart;
                grid.labels = grid.settings.labels;
            }

            if (canvas.scrollBar != null) {
                ChartStyle border = canvas.scrollBar;
                border.trackLeft = border.settings.left;
                border.trackRight = border.settings.right;
                border.thumbLeft = border.settings.visibleX;
                border.thumbWidth = border.settings.visibleWidth;
                border.top = border.settings.labelY;
            }

            canvas.invalidate();
        }
    }
}
