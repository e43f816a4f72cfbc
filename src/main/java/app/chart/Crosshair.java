/*
 * Draws the crosshair overlay for one chart panel: dashed guide lines through the cursor point, a
 * red X mark, an OHLC tooltip near the bottom-left when the cursor falls on a bar, an optional 2x
 * magnifier circle, and price and date labels on the right and bottom edges. draw reads chart, its
 * bounds, price scale and date scale on every call, so chart must be set first. Callers move the
 * cursor through xPos and yPos, and the tooltip texts and bitmap shaders persist between calls.
 */
package app.chart;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class Crosshair {
    public ChartPanel chart;

    public LineStyle dashedStyle;

    public LineStyle alertStyle;

    public Paint guidePaint;
    public Paint markPaint;
    public Paint boxPaint;
    public Paint textPaint;

    public FillStyle labelDrawer;

    public TextStyle tooltipDrawer;


    /**
     * Size of the X mark; each diagonal spans crossSize/2 on either side of the cursor, so 10
     * gives a line from (x-5, y-5) to (x+5, y+5).
     */
    @SuppressWarnings("FieldCanBeLocal")
    private float crossSize = 10.0f;

    /**
     * Formatted bar values kept between draw calls; they are rewritten only when the cursor maps
     * to a bar index below the close series count, otherwise the previous texts are shown again.
     */
    private String dateText = "";
    private String openText = "";
    private String highText = "";
    private String lowText = "";
    private String closeText = "";

    Matrix shaderMatrix;

    Paint circlePaint;

    public boolean showDate = false;

    /**
     * Created lazily on the first magnifier draw from the drawing cache's primary and secondary
     * bitmaps and reused afterwards, so they keep the bitmaps fetched at that moment.
     */
    BitmapShader topShader;
    BitmapShader bottomShader;


    /**
     * The guide dash pattern is scaled by screen density, and each style is applied to its Paint
     * once here.
     */
    public Crosshair() {
        this.dashedStyle = new LineStyle(Color.WHITE, 2.0f);
        this.dashedStyle.setDashPattern(new DashPattern(new float[] { 6.0f* ChartView2.density, 3.0f*ChartView2.density }, 0.0f));
        this.alertStyle = new LineStyle(Color.RED, 2.0f);

        this.guidePaint = new Paint();
        this.markPaint = new Paint();

        this.dashedStyle.applyTo(this.guidePaint);
        this.alertStyle.applyTo(this.markPaint);


        this.boxPaint = new Paint();
        this.textPaint = new Paint();

        this.labelDrawer = new FillStyle(FillType.SOLID);
        this.labelDrawer.solidColor = Color.argb(128, 255, 0, 0);
        this.labelDrawer.applyTo(this.boxPaint, null);

        this.tooltipDrawer = new TextStyle();
        this.tooltipDrawer.color = Color.WHITE;
        this.tooltipDrawer.applyTo(this.textPaint);

        this.shaderMatrix = new Matrix();
        this.circlePaint = new Paint();
    }


    boolean hasData = false;


    private Rect measureText(String text) {
        Rect rect = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }


    public float xPos = -1, yPos = -1;

    public int mode = 0;

    public boolean dragging = false;

    public final void draw(Canvas canvas) {
        // 画布中心位置
        if (this.xPos == -1 && this.yPos == -1) {
            // With bounds left 0, right 200, top 0, bottom 100 the first draw puts the cursor at
            // (100, 50).
            this.yPos = this.chart.bounds.top + (this.chart.bounds.bottom - this.chart.bounds.top) / 2;
            this.xPos = this.chart.bounds.left + (this.chart.bounds.right - this.chart.bounds.left) / 2;
        } else {
            // Only yPos is kept inside top..bottom, and only once the cursor was already placed;
            // xPos is used as given.
            if (this.yPos > this.chart.bounds.bottom) {
                this.yPos = this.chart.bounds.bottom;
            } else if (this.yPos < this.chart.bounds.top) {
                this.yPos = this.chart.bounds.top;
            }
        }

        Series s = this.chart.chart.getMasterDataSerie();

        // Integer.MAX_VALUE from indexAt is treated as no bar under the cursor, which turns the
        // tooltip off.
        int barIndex = this.chart.chart.getDateScale().indexAt(this.xPos, s);
        if (barIndex == Integer.MAX_VALUE) {
            this.hasData = false;
        } else {
            this.hasData = true;
            ChartView2 chart = this.chart.chart;
            Series highS = chart.findOhlcvSeries(chart.getMasterSymbol(), PriceField.HIGH);
            Series lowS = chart.findOhlcvSeries(chart.getMasterSymbol(), PriceField.LOW);
            Series openS = chart.findOhlcvSeries(chart.getMasterSymbol(), PriceField.OPEN);
            Series closeS = chart.findOhlcvSeries(chart.getMasterSymbol(), PriceField.CLOSE);
            // The index is checked against the close series only; the high, low and open lookups
            // rely on the try blocks below if their series are shorter.
            if (barIndex < closeS.count()) {
                // Each field is read in its own try block so that one failing series blanks only
                // its own text; a close failure also clears the date text.
                try {
                    float v = highS.valueAt(barIndex);
                    this.highText = "High: " + this.chart.priceScale.numberFormat.format(v);
                } catch (Exception e) {
                    this.highText = "";
                }
                try {
                    float v = lowS.valueAt(barIndex);
                    this.lowText = "Low: " + this.chart.priceScale.numberFormat.format(v);
                } catch (Exception e) {
                    this.lowText = "";
                }
                try {
                    float v = openS.valueAt(barIndex);
                    this.openText = "Open: " + this.chart.priceScale.numberFormat.format(v);
                } catch (Exception e) {
                    this.openText = "";
                }
                try {
                    float v = closeS.valueAt(barIndex);
                    this.closeText = "Close: " + this.chart.priceScale.numberFormat.format(v);
                    this.dateText = "Date: " + closeS.timeAt(barIndex).toString("yyyy/MM/dd hh:mm:ss");
                } catch (Exception e) {
                    this.closeText = "";
                    this.dateText = "";
                }
            }
        }

        // 画笔区域，上下左右边界
        final float d = this.chart.bounds.bottom;
        final float l = this.chart.bounds.left;
        final float t = this.chart.bounds.top;
        final float r = this.chart.bounds.right;

        // 画垂直虚线的横坐标
        final float xL = this.xPos;
        final float xR = this.xPos;

        // 画垂直虚线的上下边界坐标
        final float yL = this.chart.chart.getDateScalePanel().bottomRect.top;
        final float yR = t;

        canvas.drawLine(xL, yL, xR, yR, this.guidePaint);

        final float xLeft = l;
        final float xRight = r;
        final float yX = this.yPos;

        canvas.drawLine(xLeft, yX, xRight, yX, this.guidePaint);

        final float centerX = this.xPos;
        final float centerY = this.yPos;

        final float sxL = centerX - this.crossSize / 2f;
        final float syL = centerY - this.crossSize / 2f;
        final float sxR = centerX + this.crossSize / 2f;
        final float syR = centerY + this.crossSize / 2f;

        canvas.drawLine(sxL, syL, sxR, syR, this.markPaint);

        // 画90度交叉线
        final float xSR = centerX + this.crossSize / 2f;
        final float ySR = centerY - this.crossSize / 2f;
        final float xSL = centerX - this.crossSize / 2f;
        final float ySL = centerY + this.crossSize / 2f;

        canvas.drawLine(xSR, ySR, xSL, ySL, this.markPaint);


        int tooltipHeight = 0;

        if (hasData) {
            ArrayList<String> items = new ArrayList<String>();

            items.add(this.highText + " " + this.openText);
            items.add(this.lowText + " " + this.closeText);

            int labelW = 0;
            int labelH = 0;
            for (int i = 0; i < items.size(); i++) {
                Rect r0 = this.measureText(items.get(i));
                if (r0.width() > labelW) {
                    labelW = r0.width();
                }
                if (r0.height() > labelH) {
                    labelH = r0.height();
                }
            }
            // Each line gets its text height plus 5; with a 12-pixel text height the two lines
            // make h = 34, which is also passed on as tooltipHeight for the magnifier size.
            int h = (labelH + 5) * items.size();
            tooltipHeight = h;

            // 注意坐标系，纵坐标是顶部为零，底部为正值：(left,top) ---- (right.bottom)
            RectF labelBoxRect = new RectF(l + 5, d - 35 - h, l + 5 + labelW + 15, d - 35);
            canvas.drawRect(labelBoxRect, this.boxPaint);
            float ty = d - 35 - h;
            for (int i = 0; i < items.size(); i++) {
                // Baselines advance by the line height plus 2.5 from the box top, so with labelH
                // 12 they fall at d - 54.5 and d - 40.
                ty += labelH + 2.5;
                canvas.drawText(items.get(i), l + 5 + 5, ty, this.textPaint);
            }
            canvas.drawRect(labelBoxRect, this.markPaint);
        }


        // The magnifier takes the space left after the tooltip, its 35-pixel gap, the padding and
        // one date text height.
        if (this.showDate) {
            DateTime timeMs = this.chart.chart.getDateScale().toTimeRounded(xPos);
            String dateStr = this.dateFormatter().print(timeMs);
            Rect r0 = this.measureText(dateStr);

            float top = t;
            float bottom = d;

            float pad = 16.0f * ChartView2.density;
            float maxRadius = 83.0f * ChartView2.density;
            float tooltipPad = 33.0f * ChartView2.density;

            // 计算上下其实位置
            float h0 = top;
            float h1 = bottom;

            // With top 0, bottom 600, tooltipHeight 34, density 1 and a 12-pixel date text, diffH
            // is 600 - 69 - 16 - 12 = 503, so radius starts at 251.5 and is then capped to 83.
            float diffH = Math.max(Math.abs(h1-h0) - (tooltipHeight + 35) - pad - r0.height(), 0);
            float radius = diffH / 2.0f;
            // When half the free height is below pad, nothing of the magnifier is drawn, including
            // its price and date texts.
            if (radius >= pad) {
                if (radius > maxRadius) {
                    radius = maxRadius;
                }
                float circleY = radius + pad;
                float circleX = radius + pad;

                // 如果hairline太靠左了，将圈圈移到右侧
                boolean hairlineTooLeft = false;
                // The circle sits at (radius + pad, radius + pad); with radius 83 and pad 16 that
                // is (99, 99), and a cursor with xPos below 231 moves it to right - 99.
                if (xPos < circleX * 2.0f + tooltipPad) {
                    circleX = this.chart.bounds.right - circleX;
                    hairlineTooLeft = true;
                }

                if (this.topShader == null) {
                    this.topShader = new BitmapShader(this.chart.chart.getScxDrawingCache().primaryBitmap,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                this.circlePaint.setShader(this.topShader);
                shaderMatrix.reset();
                // Scaling by 2 about (2*xPos - circleX, 2*yPos - circleY) maps a bitmap point x to
                // 2x - 2*xPos + circleX, so the bitmap pixel under the cursor lands exactly at the
                // circle center, shown at twice its size.
                shaderMatrix.postScale(2.0f, 2.0f,
                        xPos*2.0f-circleX, yPos*2.0f-circleY);
                this.topShader.setLocalMatrix(shaderMatrix);
                canvas.drawCircle(circleX, circleY, radius, this.circlePaint);


                if (this.bottomShader == null) {
                    this.bottomShader = new BitmapShader(this.chart.chart.getScxDrawingCache().secondaryBitmap,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                this.circlePaint.setShader(this.bottomShader);
                shaderMatrix.reset();
                shaderMatrix.postScale(2.0f, 2.0f,
                        xPos*2.0f-circleX, yPos*2.0f-circleY);
                this.bottomShader.setLocalMatrix(shaderMatrix);
                canvas.drawCircle(circleX, circleY, radius, this.circlePaint);

                // 画坐标值
                float yV = this.chart.priceScale.yToValue(yPos);
                String yText = this.chart.priceScale.numberFormat.format(yV);
                Rect yTextBound = this.measureText(yText);
                // The price text sits just right of the circle, or just left of it when the circle
                // was moved to the right side, vertically centered on the circle center.
                if (!hairlineTooLeft) {
                    canvas.drawText(yText, circleX+radius, circleY+yTextBound.height()/2, this.textPaint);
                } else {
                    canvas.drawText(yText, circleX-radius-yTextBound.width(), circleY+yTextBound.height()/2, this.textPaint);
                }

                // 画日期
                canvas.drawText(dateStr, circleX-r0.width()/2, circleY+radius+r0.height(), this.textPaint);
            }
        }


        {
            // 画水平线的纵坐标
            final float value = this.chart.priceScale.yToValue(yPos);
            final String text = this.chart.priceScale.numberFormat.format(value);

            Rect textBound = this.measureText(text);

            RectF labelRect;

            // The price label sits above the horizontal line, ending at yPos, unless that would
            // cross the panel top; then it hangs below the line instead.
            if (yPos - textBound.height() >= t) {
                labelRect = new RectF(r - textBound.width(), yPos - textBound.height(), r, yPos);
                canvas.drawRect(labelRect, this.boxPaint);
                canvas.drawText(text, r - textBound.width(), yPos, this.textPaint);
            } else {
                labelRect = new RectF(r - textBound.width(), yPos, r, yPos + textBound.height());
                canvas.drawRect(labelRect, this.boxPaint);
                canvas.drawText(text, r - textBound.width(), yPos + textBound.height(), this.textPaint);
            }

            RectF labelBoxRect;
            DateTime timeMs = this.chart.chart.getDateScale().toTimeRounded(xPos);
            String dateStr = this.dateFormatter().print(timeMs);
            Rect r0 = this.measureText(dateStr);
            // The date label at the bottom edge starts at xPos and extends right, or ends at xPos
            // when it would reach past the right bound.
            if (xPos + r0.width() < r) {
                labelBoxRect = new RectF(xPos, d - r0.height(), xPos+r0.width(), d);
                canvas.drawRect(labelBoxRect, this.boxPaint);
                canvas.drawText(dateStr, xPos, d, this.textPaint);
            } else {
                labelBoxRect = new RectF(xPos - r0.width(), d - r0.height(), xPos, d);
                canvas.drawRect(labelBoxRect, this.boxPaint);
                canvas.drawText(dateStr, xPos - r0.width(), d, this.textPaint);
            }
        }
    }


    /**
     * Chooses the label pattern from the date scale's periodicity unit, with a new formatter built
     * on each call; units not listed fall back to the date-only pattern.
     */
    private DateTimeFormatter dateFormatter() {
        Periodicity2 p = this.chart.chart.getDateScale().periodicity;
        DateTimeFormatter formatter;
        switch (p.unit) {
            case TAPeriodicityYear: {
                formatter = DateTimeFormat.forPattern("yyyy");
                break;
            }
            case TAPeriodicityMonth: {
                formatter = DateTimeFormat.forPattern("yyyy-MM");
                break;
            }
            case TAPeriodicityWeek:
            case TAPeriodicityDay: {
                formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                break;
            }
            case TAPeriodicityMinute:
            case TAPeriodicityHour: {
                formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                break;
            }
            default: {
                formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                break;
            }
        }
        return formatter;
    }
}
