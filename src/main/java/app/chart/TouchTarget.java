/*
 * Base pointer handler whose callbacks all return false until a subclass overrides them; item is
 * the ChartItem it formats values for.
 */
package app.chart;

import java.text.DecimalFormat;

public class TouchTarget {

    public ChartItem item;
    
    public TouchTarget() {
    }
    
    public boolean onPointerDown(final ChartItem chartItem, final int[] xPoints, final int[] yPoints) {
        return false;
    }
    
    public boolean onPointerUp(final ChartItem chartItem, final int[] xPoints) {
        return false;
    }
    
    public boolean onUp(final ChartItem chartItem, final int[] xPoints, final int[] yPoints) {
        return false;
    }
    
    public boolean onDown(final ChartItem chartItem, final int[] xPoints, final int[] yPoints) {
        return false;
    }
    
    public boolean onMove(final ChartItem chartItem, final int[] xPoints, final int[] yPoints) {
        return false;
    }
    
    /**
     * Reports single-touch by default.
     */
    public boolean isMultiTouch() {
        return false;
    }
            
    public final DecimalFormat getFormatter() {
        // Needs item to be set; returns the price format of that item's data source.
        return item.source.priceFormat;
    }
}
