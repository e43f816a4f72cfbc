/*
 * Draws the close values from startIndex to endIndex as a line closed down to the yRange.secondEnd
 * baseline. It is drawn first as a gray outline shifted one pixel right and up, then as a gradient
 * fill in its true place.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public final class AreaRenderer implements SeriesRenderer {
    Paint paint = new Paint();

    @Override
    public final void draw(Canvas canvas, int barWidth, int startIndex, int endIndex, int[] timeData, int[] openPrices, int[] highPrices, int[] lowPrices, int[] closePrices, RangePair yRange) {
        paint.setAntiAlias(true);
        try {
            Path linePath = new Path();
            // An out-of-range startIndex throws before anything is drawn, and the catch below
            // swallows it.
            linePath.moveTo(timeData[startIndex], closePrices[startIndex]);

            int idx = startIndex + 1;
            while (idx <= endIndex) {
                linePath.lineTo(timeData[idx], closePrices[idx]);
                ++idx;
            }

            linePath.lineTo(timeData[endIndex], yRange.secondEnd);
            linePath.lineTo(timeData[startIndex], yRange.secondEnd);
            linePath.close();

            paint.setStrokeWidth(2.0f);
            // The paint is reused, so the previous call's gradient must be cleared before the gray
            // stroke.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            linePath.offset(1.0f, -1.0f);
            canvas.drawPath(linePath, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, yRange.secondEnd, Color.rgb(63, 137, 193), Color.rgb(20, 4, 36), Shader.TileMode.MIRROR));
            paint.setAlpha(200);
            // Shifting back puts the fill at the true positions, over the offset outline.
            linePath.offset(-1.0f, 1.0f);
            canvas.drawPath(linePath, paint);
        } catch (Exception e) {
        }
    }
}
