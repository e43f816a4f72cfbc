/*
 * Draws a single value series as bars or lines running from a base value to each valid value, and
 * hit-tests taps against those bars. Bars are filled through fillGradient and outlined with
 * outlinePaint, which carries the default style; without a gradient, each value becomes a vertical
 * line in linePaint. computeRange widens the value range so the base value always lies inside it.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public final class
BaselineSeries
    extends SingleSeries
{
    private final Paint fillPaint    = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint linePaint    = new Paint();

    /**
     * Value the bars grow from; the price scale converts it to a y pixel on each draw and hit
     * test.
     */
    private float          baseValue    = 0;

    private LineStyle      defaultStyle = null;
    private LineStyle      lineStyle    = null;
    public  FillStyle      fillGradient = null;

    /**
     * Lower bound on bar width in pixels; the constructor sets it to 10.
     */
    private float          minWidth   = 0;

    private final RectF          barRect      = new RectF();

    /* ==================== Constructor ============================== */
    
    public
    BaselineSeries(Series values, Series data)
    {
        super(values, data);

        this.setDefaultStyle(LineStyle.createRed());
        this.lineStyle = defaultStyle;
        if (this.lineStyle != null) {
            this.lineStyle.applyTo(this.linePaint);
        }
 
        fillGradient  = null;
        baseValue     = 0;
        minWidth      = 10;
    }

    /* ==================== Base Class Overrides ============================== */

    @Override
    public final Range computeRange() {
        Range range;

        range = super.computeRange();
        if (!range.valid) {
            return range;
        }
        // Example: a valid range 5..12 with base 0 becomes 0..12, so the bars reach the base line;
        // an invalid range is returned untouched.
        if (range.max < baseValue) {
            range.max = baseValue;
        }
        if (range.min > baseValue) {
            range.min = baseValue;
        }
        return range;
    }
    
    /**
     * Draws a bar from the base value to each valid value.
     */
    @Override
    public
    void draw(Canvas canvas) {
        Series       series;
        float        barHalfWidth;
        float        barWidth;
        int          firstIndex;
        int          lastIndex;
        int          index;
        float        value;
        float        z;
        ChartPanel   panel;
        TimeScale2   timeScale;
        PointF       point;
        
        firstIndex = getLastValidIndex();
        if (firstIndex == Integer.MAX_VALUE) {
            return;
        }
        lastIndex = getData().lastIndex;
        
        panel     = getChart();
        z         = panel.priceScale.valueToY(baseValue);
        timeScale = panel.chart.getDateScale();
        series    = getSeries();

        // Half a bar is a sixth of the pixels per index. E.g. 30 pixels per unit gives a half
        // width of 5 and a bar width of 10. At 12 pixels per unit the half width is 2 and the
        // 10-pixel minimum applies, so the bar spans from x - 2 to x + 8.
        barHalfWidth = (float)(timeScale.pixelsPerUnit / 2 / 3);
        barWidth     = Math.max(barHalfWidth * 2, minWidth);

        // The loop may begin at the valid index just before the visible range, as returned by
        // getLastValidIndex, and runs through lastIndex inclusive.
        for (index = firstIndex; index <= lastIndex; ++index) {
            value = series.valueAt(index);
            if (!Float.isNaN(value)) {
                point = panel.toPoint(index, value);
                // A value sitting on the base line would give a zero-height bar, so a horizontal
                // stroke of bar width is drawn at the base instead.
                if (point.y == z) {
                    this.lineStyle.applyTo(this.linePaint);
                    canvas.drawLine(point.x - barHalfWidth, z,
                                    point.x + barHalfWidth, point.y, linePaint);
                }
                else if (this.fillGradient == null) {
                    // Without a fill, draw a plain vertical line.
                    canvas.drawLine(point.x, z, point.x, point.y, linePaint);
                } else {
                    // The bar spans from the value's y to the base y, and the gradient is fitted
                    // to each bar's rectangle before filling.
                    barRect.set(point.x - barHalfWidth, point.y,
                                point.x - barHalfWidth + barWidth, z);
                    this.fillGradient.applyTo(fillPaint, barRect);
                    
                    canvas.drawRect(barRect, fillPaint);
                    canvas.drawRect(barRect, outlinePaint);
                }
                panel.chart.getPointFObjectsPool().recycle(point);
            }
        }
    }
    
    @Override
    public
    boolean
    hitTest(TouchEvent event)
    {
        PointF     point;
        PointF     barPoint;
        float      barHalfWidth;
        float      barWidth;
        boolean    result;
        float      value;
        int        index;
        float      z;
        
        result = true;
        
        point = new PointF(event.motionEvent.getX(), event.motionEvent.getY());
        index = getChart().chart.getDateScale().indexAt(point.x,
                                                          getData());
        if (index == Integer.MAX_VALUE) {
            result = false;
        } else {
            value = getSeries().valueAt(index);

            // Uses the same bar geometry as draw, so a tap counts only near the area the bar
            // covers from the base to the value.
            barHalfWidth =
                (float)(getChart().chart.getDateScale().pixelsPerUnit / 3 / 2);
            barWidth = Math.max(barHalfWidth * 2, this.minWidth);

            barPoint = getChart().toPoint(index, value);

            z = getChart().priceScale.valueToY(baseValue);
            if (!PointGeometry.isNearRect(point,
                                          new PointF(barPoint.x - barHalfWidth, z),
                                          new PointF(barPoint.x - barHalfWidth + barWidth,
                                                     barPoint.y)))
            {
                result = false;
            }
        }
        
        return result;
    }

    /* ------------ Style Methods ------------------------------------------- */

    public final
    void
    setDefaultStyle(LineStyle style)
    {
        this.defaultStyle = style;
        if (this.defaultStyle != null) {
            this.defaultStyle.applyTo(this.outlinePaint);
        }
    }
}
