package app.chart;

import java.text.DecimalFormat;

public class TouchTarget {

    public ChartItem context;
    
    public TouchTarget() {
    }
    
    public boolean checkPair(final ChartItem chartItem, final int[] arr1, final int[] arr2) {
        return false;
    }
    
    public boolean checkSingle(final ChartItem chartItem, final int[] arr1) {
        return false;
    }
    
    public boolean checkReverse(final ChartItem chartItem, final int[] arr1, final int[] arr2) {
        return false;
    }
    
    public boolean checkRow(final ChartItem chartItem, final int[] arr1, final int[] arr2) {
        return false;
    }
    
    public boolean checkColumn(final ChartItem chartItem, final int[] arr1, final int[] arr2) {
        return false;
    }
    
    public boolean isEnabled() {
        return false;
    }
            
    public final DecimalFormat getFormat() {
        return context.source.priceFormat;
    }
}
