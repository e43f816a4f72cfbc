package app.chart;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Base class of the series drawn on a chart panel.
 */
public
abstract class BaseSeries
{
    /**
     * Series data
     */
    protected Series        data   = null;
    private String              label     = null;
    /**
     * Chart this series belongs to (or null if none).
     */
    protected ChartPanel           chart     = null;
    public boolean          visible   = true;
    private LabelElement    legendItem = null;

    /*----------------------------------------------------------------*/

    public
    BaseSeries(Series _data)
    {
        super();
        
        data = _data;
    }

        
    /*---------------- Base Class Overrides --------------------------*/

    /**
     * Draws the series on the canvas.
     *
     * @param canvas the canvas to paint this series on.
     */
    public abstract void draw(Canvas canvas);

    public abstract Range computeRange();

    /**
     * Adds this series' legend item, if any, to the chart's legend
     * unless it is already there.
     */
    public final
    void
    addLegendItem()
    {
        // chart must be set whenever legendItem is non-null. The contains check keeps the item
        // from being added twice.
        if (this.legendItem != null) {
            if (!this.chart.panelRenderer.children.contains(this.legendItem)) {
                this.chart.panelRenderer.children.add(this.legendItem);
            }
        }
    }

    /*-------------------- Accessor Methods --------------------------*/

    public final Series getData() {
        return this.data;
    }

    public final
    ChartPanel
    getChart()
    {
        return chart;
    }

    public final
    void
    setChart(ChartPanel _chart)
    {
        chart = _chart;
    }

    public
    ArrayList getDataColumns()
    {
        // null means this series has no data columns.
        return null;
    }

    public
    int getLastValidIndex() {
        // Integer.MAX_VALUE means no valid index.
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the nearest index before the first data index with a valid
     * value, else the first valid index in the data range, else
     * <code>Integer.MAX_VALUE</code>.
     */
    public final
    int
    findValidIndex(Series value)
    {
        int firstIndex;
        int lastIndex;
        int index;

        firstIndex = data.firstIndex;
        // Empty data has no valid index.
        if (firstIndex == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        // Example: firstIndex 5, NaN at 4 and 3, a value at 2 gives 2. The loop stops after
        // checking index 0.
        if (firstIndex > 0) {
            index = firstIndex;
            do {
                index = index - 1;
                if (!Float.isNaN(value.valueAt(index))) {
                    return index;
                }
            } while (index > 0);
        }
        // Nothing valid before the range, so the first valid index inside firstIndex..lastIndex is
        // used.
        lastIndex = data.lastIndex;
        for (index = firstIndex; index <= lastIndex; ++index) {
            if (!Float.isNaN(value.valueAt(index))) {
                return index;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Determine if the user tapped on this series.
     */
    public
    boolean
    hitTest(TouchEvent event)
    {
        // By default a tap never hits.
        return false;
    }
}
