/*
 * Draws OHLC bars for startIndex through endIndex: a vertical high-to-low line, an open tick
 * barWidth long to the left, and a close tick barWidth long to the right.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class OhlcRenderer implements SeriesRenderer {
    Paint paint = new Paint();
    private int baseColor = Color.rgb(151, 255, 254);
    private int upColor = Color.rgb(151, 255, 254);
    private int downColor = Color.rgb(151, 255, 254);

    public OhlcRenderer() {
    }

    /**
     * Takes downColor first, the reverse of CandleRenderer's parameter order; the no-argument form
     * leaves all colors equal, so every bar gets the same color.
     */
    public OhlcRenderer(int downColor, int upColor) {
        this.downColor = downColor;
        this.upColor = upColor;
    }

    @Override
    public final void draw(Canvas canvas, int barWidth, int startIndex, int endIndex, int[] times, int[] opens, int[] highs, int[] lows, int[] closes, RangePair cursor) {
        paint.setAntiAlias(true);
        paint.setColor(baseColor);
        while (startIndex <= endIndex) {
            try {
                // Open above close picks upColor; open below or equal to close picks downColor.
                if (opens[startIndex] > closes[startIndex]) {
                    paint.setColor(upColor);
                } else {
                    paint.setColor(downColor);
                }

                canvas.drawLine(times[startIndex], highs[startIndex], times[startIndex], lows[startIndex], paint);
                canvas.drawLine(times[startIndex] - barWidth, opens[startIndex], times[startIndex], opens[startIndex], paint);
                canvas.drawLine(times[startIndex], closes[startIndex], times[startIndex] + barWidth, closes[startIndex], paint);
            } catch (Exception e) {
            }
            ++startIndex;
        }
    }
}
