/*
 * Draws candlesticks from open, high, low and close series, and hit-tests taps against their wicks
 * and bodies. Each candle's wick paint and style depend on whether its close rose against the
 * previous different close. The body's direction, and which part of the style fills it, come from
 * comparing close with open at the same index. The rising and falling CandleStyle objects set in
 * the constructor configure upPaint and downPaint through their stroke styles, while bodyPaint is
 * reconfigured for every body.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Map;

public final
class CandleSeries
    extends OhlcSeries
{
    private final Paint upPaint     = new Paint();
    private final Paint downPaint   = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint bodyPaint   = new Paint();

    /** Minimum body width in pixels. */
    private float minBoxWidth;

    private final RectF bodyRect  = new RectF();

    private CandleStyle risingStyle;
    private CandleStyle fallingStyle;

    /*==================== CONSTRUCTORS ===================================*/

    public
    CandleSeries(Map map)
    {
        // The close series serves both as the close values and as the data series that supplies
        // the index range.
        this((Series)map.get(".open"),
             (Series)map.get(".high"),
             (Series)map.get(".low"),
             (Series)map.get(".close"),
             (Series)map.get(".close"));
    }

    private
    CandleSeries(Series open, Series high, Series low, Series close, Series data)
    {
        super(open, high, low, close, data);

        FillStyle fill;
        LineStyle line;

        // Each style uses one LineStyle for both its stroke and line style parts, and a solid
        // FillStyle as its gradient part. The gradient part fills falling bodies, and the line
        // style part fills rising ones.
        line = LineStyle.createRed();
        fill = new FillStyle(FillType.SOLID);
        fill.solidColor = 0xffff0000;
        this.setFallingStyle(new CandleStyle(line, line, fill));

        line = LineStyle.createGreen();
        fill = new FillStyle(FillType.SOLID);
        fill.solidColor = 0xff00ff00;
        this.setRisingStyle(new CandleStyle(line, line, fill));
        
        this.minBoxWidth = 2;
    }

    /*==================== OVERRIDES ======================================*/

    @Override
    public
    void draw(Canvas canvas)
    {
        Series   high;
        Series   low;
        Series   close;
        Series   open;
        Series   data;
        int      lastIndex;
        float    xPixel;    // x position (time axis)
        int      index;
        int      prevIndex;
        float    barWidth;
        float    barHalfWidth;
        float    openValue;
        float    closeValue;
        float    openPixel;
        float    closePixel;
        float    highValue;
        float    highPixel;
        float    lowValue;
        float    lowPixel;
        boolean  up;
        boolean  down;
        CandleStyle style;
        Paint    paint;
        TimeScale2   timeScale;

        data = this.data;
        index = this.getLastValidIndex();
        if (index == Integer.MAX_VALUE) {
            return;
        }
        
        open      = this.open;
        high      = this.high;
        low       = this.low;
        close     = this.close;
        lastIndex = data.lastIndex;

        timeScale    = getChart().chart.getDateScale();
        // A candle is half an index step wide; e.g. 20 pixels per unit gives a body 10 pixels
        // wide, reaching 5 pixels to either side of the x position.
        barWidth     = (float)(timeScale.pixelsPerUnit / 2);
        barHalfWidth = barWidth / 2;

        // Starts at the valid close index that getLastValidIndex returns, which can lie just
        // before the data's first index, and draws every index through lastIndex without skipping
        // NaN values.
        for (; index <= lastIndex; ++index) {
            openValue  = open.valueAt(index);
            highValue  = high.valueAt(index);
            lowValue   = low.valueAt(index);
            closeValue = close.valueAt(index);

            xPixel     = timeScale.getXForIndex(index);
            openPixel  = getChart().priceScale.valueToY(openValue);
            highPixel  = getChart().priceScale.valueToY(highValue);
            lowPixel   = getChart().priceScale.valueToY(lowValue);
            closePixel = getChart().priceScale.valueToY(closeValue);

            /*
             * Compute if body is rising or falling.
             */
            up   = (closeValue >= openValue);
            // down is true only when close is below open; equal values count as a rising body.
            down = !up;

            /*
             * Rising since the previous different close (or the first
             * open) selects the style and paint.
             */
            up = false;
            // Walks back over equal closes to the nearest different one. Example: with closes 10,
            // 12, 12, index 2 skips index 1 and compares with 10, so the candle is rising. If
            // every earlier close equals this one, the open at index 0 decides, and at index 0
            // itself the candle's own open decides.
            if (index != 0) {
                for (prevIndex = index - 1; prevIndex >= 0; --prevIndex) {
                    if (close.valueAt(prevIndex) == closeValue) {
                        if (prevIndex != 0) {
                            continue;
                        }
                        up = (closeValue > open.valueAt(prevIndex));
                        break;
                    }
                    up = (closeValue > close.valueAt(prevIndex));
                    break;
                }
            } else {
                up = (closeValue > open.valueAt(index));
            }

            style = (up) ? this.risingStyle : this.fallingStyle;
            paint = (up) ? upPaint : downPaint;

            // Wicks connect high and low to the body ends. On a falling body the open end faces
            // the high and the close end faces the low; on a rising body it is the other way
            // round.
            if (down) {
                /*
                 * Draw top wick high/open.
                 */
                canvas.drawLine(xPixel, highPixel, xPixel, openPixel, paint);
                /*
                 * Bottom wick vertical line close/low.
                 */
                canvas.drawLine(xPixel, closePixel, xPixel, lowPixel, paint);
            } else {
                /*
                 * Draw high/close.
                 */
                canvas.drawLine(xPixel, highPixel, xPixel, closePixel, paint);
                /*
                 * Draw open/low.
                 */
                canvas.drawLine(xPixel, openPixel, xPixel, lowPixel, paint);
            }

            /*
             * Draw open == close line.
             */
            if (openPixel == closePixel) {
                // Equal open and close pixels give a flat body, drawn as a horizontal tick of full
                // bar width whatever the minimum box width.
                canvas.drawLine(xPixel - barHalfWidth, openPixel,
                                xPixel + barHalfWidth, openPixel,
                                paint);
            }
            /*
             * Draw body (if draw pixel size allows).
             */
            else if (!(barWidth < minBoxWidth)) {
                // Reached only when the bar is at least minBoxWidth wide; e.g. 3 pixels per unit
                // gives a width of 1.5, under the 2-pixel minimum, so only the wicks show. bottom
                // takes the close pixel for a falling body and the open pixel otherwise, and top
                // lies the body's pixel height above it. E.g. a falling candle with close pixel
                // 140 and open pixel 100 spans 100 to 140.
                final float left   = xPixel - barHalfWidth;
                final float bottom = (down) ? closePixel : openPixel;
                final float top    = bottom - Math.abs(openPixel - closePixel);
                final float right  = left + barWidth;
                this.bodyRect.set(left, top, right, bottom);
                
                // A falling body is filled only when its style has a gradient part, and a rising
                // one only when it has a fill line style; otherwise no body is painted and only
                // the wicks remain.
                if (down) {
                    if (style.gradientStyle != null) {
                        style.gradientStyle.applyTo(this.bodyPaint,
                                                    bodyRect);
                        canvas.drawRect(bodyRect, bodyPaint);
                    }
                } else {
                    if (style.fillStyle != null) {
                        style.fillStyle.applyTo(this.bodyPaint);
                        canvas.drawRect(bodyRect, bodyPaint);
                    }
                }
            }
        }
    }

    /**
     * A tap hits when it is near the high-low wick line or, failing that, near the body rectangle
     * between the open and close y. An index outside the data returns false.
     */
    @Override
    public
    boolean
    hitTest(TouchEvent event)
    {
        PointF    point;
        int       index;
        Series    open;
        Series    high;
        Series    low;
        Series    close;
        float     openValue;
        float     highValue;
        float     lowValue;
        float     closeValue;
        float     highY;
        float     lowY;
        float     xPos;
        float     openY;
        float     closeY;
        PointF    barPoint1;
        PointF    barPoint2;
        float     barHalfWidth;
        boolean   result;
        TimeScale2    timeScale;
        YAxisRenderer valueScale;
        
        result = true;
        
        point = new PointF(event.motionEvent.getX(), event.motionEvent.getY());
        index = getChart().chart.getDateScale().indexAt(point.x,
                                                          getData());
        if (index == Integer.MAX_VALUE) {
            result = false;
        } else {
            open      = this.open;
            high      = this.high;
            low       = this.low;
            close     = this.close;

            highValue = high.valueAt(index);
            lowValue  = low.valueAt(index);

            timeScale  = getChart().chart.getDateScale();
            valueScale = getChart().priceScale;
            highY      = valueScale.valueToY(highValue);
            lowY       = valueScale.valueToY(lowValue);
            
            xPos = timeScale.getXForIndex(index);

            barPoint1 = new PointF(xPos, lowY);
            barPoint2 = new PointF(xPos, highY);
            if (!PointGeometry.isNearLine(point, barPoint1, barPoint2))
            {
                // Check candle body
                openValue  = open.valueAt(index);
                closeValue = close.valueAt(index);
                
                openY      = valueScale.valueToY(openValue);
                closeY     = valueScale.valueToY(closeValue);
                
                // The hit box is at least minBoxWidth wide, even where draw skips the body; e.g. 2
                // pixels per unit gives max(1, 2) / 2 = 1 pixel on either side of the wick.
                barHalfWidth =
                    Math.max((float)timeScale.pixelsPerUnit / 2,
                             this.minBoxWidth)
                    / 2;
                
                if (!PointGeometry.isNearRect(point,
                                              new PointF(xPos - barHalfWidth, openY),
                                              new PointF(xPos + barHalfWidth, closeY)))
                {
                    result = false;
                }
            }
        }

        return result;
    }

    /*--------- Style Methods -------------------------------------------*/

    public final void setFallingStyle(CandleStyle style) {
        // Applying the stroke style immediately is what makes draw use it; the style and its
        // stroke style must not be null.
        this.fallingStyle = style;
        style.strokeStyle.applyTo(this.downPaint);
    }

    public final void setRisingStyle(CandleStyle style) {
        this.risingStyle = style;
        style.strokeStyle.applyTo(this.upPaint);
    }
}
