/*
 * Draws candlesticks for bars startIndex through endIndex: a high-to-low wick, then a body between
 * open and close. The body is filled in the bar color when open is below close, and otherwise
 * filled with fillColor and outlined. The color follows the change in close from the previous bar.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CandleRenderer implements SeriesRenderer {
    Paint paint = new Paint();
    private int fillColor = Color.rgb(0, 21, 52);
    private int upColor = Color.rgb(151, 255, 254);
    private int downColor = Color.rgb(255, 63, 14);

    public CandleRenderer() {
    }

    public CandleRenderer(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
    }

    @Override
    public final void draw(Canvas canvas, int barWidth, int startIndex, int endIndex, int[] timeData, int[] openPrices, int[] highPrices, int[] lowPrices, int[] closePrices, RangePair yRange) {
        paint.setAntiAlias(true);
        // Carried across iterations, so a bar whose close equals the previous close keeps the
        // previous bar's color; a range starting after index 0 starts from upColor.
        int strokeColor = this.upColor;
        while (startIndex <= endIndex) {
            try {
                // Index 0 has no previous close, so open against close decides. For later bars, a
                // previous close of 10 then 8 gives upColor, 8 again keeps it, and 12 gives
                // downColor.
                if (startIndex == 0) {
                    strokeColor = openPrices[startIndex] < closePrices[startIndex] ? this.downColor : this.upColor;
                } else if (closePrices[startIndex] < closePrices[startIndex - 1]) {
                    strokeColor = this.upColor;
                } else if (closePrices[startIndex] > closePrices[startIndex - 1]) {
                    strokeColor = this.downColor;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                canvas.drawLine(timeData[startIndex], highPrices[startIndex], timeData[startIndex], lowPrices[startIndex], paint);
                if (openPrices[startIndex] < closePrices[startIndex]) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(strokeColor);
                    // The body spans barWidth on each side of the x value, so a barWidth of 8
                    // gives a body 16 wide.
                    canvas.drawRect(timeData[startIndex] - barWidth, openPrices[startIndex], timeData[startIndex] + barWidth, closePrices[startIndex], paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fillColor);
                    canvas.drawRect(timeData[startIndex] - barWidth, closePrices[startIndex], timeData[startIndex] + barWidth, openPrices[startIndex], paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(strokeColor);
                    // With open equal to close the body has no height, so a horizontal line is
                    // drawn in place of the outline.
                    if (openPrices[startIndex] == closePrices[startIndex]) {
                        canvas.drawLine(timeData[startIndex] - barWidth, closePrices[startIndex], timeData[startIndex] + barWidth, openPrices[startIndex], paint);
                    } else {
                        canvas.drawRect(timeData[startIndex] - barWidth, closePrices[startIndex], timeData[startIndex] + barWidth, openPrices[startIndex], paint);
                    }
                }
            } catch (Exception e) {
                // A failing bar is printed and skipped, and the loop goes on with the next one.
                e.printStackTrace();
            }
            ++startIndex;
        }
    }
}
