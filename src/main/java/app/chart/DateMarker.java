/*
 * Draws a date marker on the chart. It is a vertical line at the date's x position, running from
 * the date axis area up to the frame top, with a small circle on it. When highlighted, a white box
 * with the marker text sits beside the line. The constructor builds the three paints once, and
 * draw recomputes the positions on each call and stores the circle centre in markerX and markerY
 * for outside hit checks.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.joda.time.DateTime;

public final class DateMarker {
    private String text;
    private DateTime date;
    public boolean highlighted = false;
    /**
     * Centre of the last drawn circle in pixels; it stays at -1 until the marker has been drawn
     * once.
     */
    public float markerX = -1F, markerY = -1F;

    public static DateMarker create(String text, DateTime date) {
        return new DateMarker(text, date);
    }

    private DateMarker(String text, DateTime date) {
        this.text = text;
        this.date = date;
        this.circleStyle = new LineStyle(Color.WHITE, 1 * ChartView2.density);
        this.circleStyle.style = Paint.Style.FILL_AND_STROKE;
        this.linePaint = new Paint();
        this.circleStyle.applyTo(linePaint);

        this.textStyle = new TextStyle();
        this.textStyle.color = Color.BLACK;
        this.textStyle.fontSize = 14 * ChartView2.density;
        this.textPaint = new Paint();
        this.textStyle.applyTo(textPaint);

        this.boxStyle = new FillStyle(FillType.SOLID);
        this.boxStyle.solidColor = Color.WHITE;
        this.boxPaint = new Paint();
        this.boxStyle.applyTo(boxPaint, null);
    }

    public final void draw(Canvas canvas, DateAxisRenderer axisRenderer) {
        if (date == null)
            return;

        // Drawing is skipped when the date scale is hidden, and also below when the date falls
        // outside the plot area horizontally; markerX and markerY then keep their earlier values.
        if (axisRenderer.scalePosition == DateScalePosition.DATESCALEPOSITIONNONE)
            return;

        float pixel = axisRenderer.axis.toX(date);

        RectF rectF = axisRenderer.axis.plotRect;
        if (pixel < rectF.left || pixel > rectF.right)
            return;

        float top = axisRenderer.bottomRect.top;
        float rectTop = axisRenderer.axis.chart.getFrame().top;

        markerX = pixel;
        // One fifth of the way down from the frame top to the axis area, plus 50 dp. With frame
        // top 0, axis top 500 and density 1, this gives 100 + 50 = 150.
        markerY = (top - rectTop) / 5F + rectTop + 50 * ChartView2.density;
        canvas.drawLine(pixel, top, pixel, rectTop, linePaint);
        canvas.drawCircle(pixel, markerY, 5 * ChartView2.density, linePaint);
        if (highlighted) {
            Rect textBound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBound);
            // The text starts 60 dp right of the line, and the box extends 10 dp further on each
            // side. With density 1 and text 80 px wide, the box spans x+50 to x+150.
            RectF textRect = new RectF(pixel + 60 * ChartView2.density, markerY - 50 * ChartView2.density,
                    pixel + 60 * ChartView2.density + textBound.width(), (top - rectTop) / 5F + rectTop + textBound.height());
            RectF boxRect = new RectF(pixel + 50 * ChartView2.density, markerY - 60 * ChartView2.density,
                    pixel + 70 * ChartView2.density + textBound.width(), (top - rectTop) / 5F + rectTop + textBound.height() + 10 * ChartView2.density);
            canvas.drawRect(boxRect, boxPaint);
            canvas.drawText(text, textRect.left, textRect.top + textBound.height(), textPaint);
        }
    }

    private Paint textPaint;
    private TextStyle textStyle;
    private Paint boxPaint;
    private FillStyle boxStyle;
    private Paint linePaint;
    private LineStyle circleStyle;
}
