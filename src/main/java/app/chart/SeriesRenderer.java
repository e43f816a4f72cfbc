/*
 * Implementations draw bars startIndex through endIndex inclusive from parallel x, open, high, low
 * and close arrays.
 */
package app.chart;

import android.graphics.Canvas;

public interface SeriesRenderer {
    void draw(Canvas canvas, int barWidth, int startIndex, int endIndex, int[] timeData, int[] openPrices, int[] highPrices, int[] lowPrices, int[] closePrices, RangePair yRange);
}
