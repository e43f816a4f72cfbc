/*
 * Draws a single value series as a polyline and, when a fill gradient is set, as a closed area
 * down to the bottom of the chart bounds. It also hit-tests taps against the line. Both
 * constructors give linePaint a green, anti-aliased, 1-pixel LineStyle, and draw strokes only
 * through that paint, so a new style must go through setLineStyle to take effect. The path and
 * fill rectangle are reused fields, and points come from the chart's PointF pool and are recycled
 * after each use.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Map;

public final
class AreaSeries
    extends SingleSeries
{
    /**
     * One paint serves the line, the fill and the outline; draw reconfigures it for the fill and
     * restores the line style afterwards.
     */
    private final Paint linePaint   = new Paint();

    private LineStyle lineStyle     = null;
    private FillStyle fillGradient  = null;

    // Reusable.
    private final RectF fillRect    = new RectF();
    /**
     * Rebuilt on each draw call; the reset at the start discards the previous frame's segments.
     */
    private final Path  linePath    = new Path();
    
    public
    AreaSeries(Map map)
    {
        this(map, (byte)0);
    }

    private
    AreaSeries(Map map, byte init)
    {
        super(map);

        // The style is applied to linePaint right away because draw reads only the paint, not
        // lineStyle, for the stroked line.
        this.lineStyle = LineStyle.createGreen();
        this.lineStyle.antiAlias  = true;
        this.lineStyle.width      = 1;
        this.lineStyle.applyTo(this.linePaint);
    }

    public
    AreaSeries(Series series, Series data)
    {
        this(series, data, (byte)0);
    }

    public
    AreaSeries(Series series, Series data, byte init)
    {
        super(series, data);

        this.lineStyle = LineStyle.createGreen();
        this.lineStyle.antiAlias  = true;
        this.lineStyle.width      = 1;
        this.lineStyle.applyTo(this.linePaint);
    }

    /**
     * Draws the line through the valid values and, if a fill gradient
     * is set, the filled area below it.
     */
    @Override
    public
    void draw(Canvas canvas) {
        PointF   point;
        Series   values;
        int      startIndex;
        int      lastIndex;
        int      count;
        int      index;
        float    value;
        float    minY;
        ChartPanel chart;

        this.linePath.reset();
        
        minY        = Integer.MAX_VALUE;

        // The start may be a valid index just before the data's first index, so the line enters
        // from the left edge instead of beginning at the first visible point.
        startIndex = getLastValidIndex();
        if (startIndex == Integer.MAX_VALUE) {
            return;
        }

        values        = getSeries();
        lastIndex     = getData().lastIndex;
        // When the start is already the last data index, nothing is drawn.
        if (startIndex == lastIndex) {
            return;
        }
        count       = values.count();
        chart = getChart();
        
        index = startIndex;
        point = chart.toPoint(index, values.valueAt(index));
        this.linePath.moveTo(point.x, point.y);
        chart.chart.getPointFObjectsPool().recycle(point);

        // Segments skip NaN values, joining each valid value to the previous one. The loop stops
        // right after the first valid value beyond lastIndex, so the line runs one point past the
        // visible range; e.g. with lastIndex 9 and a valid value at 10, the segment to 10 is added
        // and then the loop ends.
        for (++index; index < count; ++index) {
            if (point.y < minY) {
                minY = point.y;
            }

            if (!Float.isNaN(value = values.valueAt(index)))
            {
                point = chart.toPoint(index, value);
                this.linePath.lineTo(point.x, point.y);
                chart.chart.getPointFObjectsPool().recycle(point);

                if (index > lastIndex) {
                    break;
                }
            }
        }

        canvas.drawPath(this.linePath, linePaint);
        if (this.fillGradient != null) {
            PointF point1;
            PointF point2;

            // The area is closed by running from the x of lastIndex and the x of startIndex down
            // to chart.bounds.bottom, turning the line path into a polygon.
            point2 = chart.toPoint(lastIndex,
                                          values.valueAt(lastIndex));
            point1 = chart.toPoint(startIndex,
                                          values.valueAt(startIndex));

            this.linePath.lineTo(point2.x, chart.bounds.bottom);
            this.linePath.lineTo(point1.x, chart.bounds.bottom);
            this.linePath.close();
            
            // The gradient is laid out over the box from the start x to the last x, and from the
            // highest point seen (minY) down to the chart bottom.
            this.fillRect.left   = point1.x;
            this.fillRect.top    = minY;
            this.fillRect.right  = point2.x;
            this.fillRect.bottom = chart.bounds.bottom;

            fillGradient.applyTo(linePaint, fillRect);

            // Draw interior fill.
            canvas.drawPath(this.linePath, linePaint);
            // Paint boundary.
            if (lineStyle != null) {
                // Reapplying the line style restores the stroke after the gradient was applied;
                // without it the outline and the next frame's line would be drawn with the
                // gradient paint.
                lineStyle.applyTo(linePaint);
            }
            canvas.drawPath(this.linePath, linePaint);
            chart.chart.getPointFObjectsPool().recycle(point2);
            chart.chart.getPointFObjectsPool().recycle(point1);
        }
    }

    /**
     * Reports a hit when the tap is near the half of a segment that belongs to the tapped index.
     * That is either the stretch from the midpoint toward the previous valid value up to this
     * value, or the stretch from this value to the midpoint toward the next valid value. An index
     * outside the data returns false.
     */
    @Override
    public
    boolean
    hitTest(TouchEvent event)
    {
        PointF     point;
        int        index;
        Series     series;
        float      value;
        PointF     valuePoint;
        float      prevValue;
        int        prevIndex;
        float      nextValue;
        int        nextIndex;
        boolean    result;

        result = true;
        
        point = new PointF(event.motionEvent.getX(), event.motionEvent.getY());
        index = getChart().chart.getDateScale().indexAt(point.x,
                                                          getData());
        if (index == Integer.MAX_VALUE) {
            result = false;
        } else {
            prevIndex  = Integer.MAX_VALUE;
            nextIndex  = Integer.MAX_VALUE;
            prevValue  = 0;
            nextValue  = Float.NaN;
            series = getSeries();

            value      = series.valueAt(index);
            valuePoint = getChart().toPoint(index, value);

            // Last valid value.
            for (int i = index - 1; i >= 0; --i) {
                prevValue = series.valueAt(i);
                if (!Float.isNaN(prevValue)) {
                    prevIndex = i;
                    break;
                }
            }
            if ((prevIndex != Integer.MAX_VALUE) &&
                 PointGeometry.isNearLine(point,
                                          PointGeometry.midpoint(
                                                     getChart().toPoint(prevIndex,
                                                                             prevValue),
                                                     valuePoint),
                                          valuePoint))
            {
                return true;
            }

            // Next valid value.
            for (int i = index + 1; i < series.count(); ++i) {
                nextValue = series.valueAt(i);
                if (!Float.isNaN(nextValue)) {
                    nextIndex = i;
                    break;
                }
            }
            if ((nextIndex != Integer.MAX_VALUE) &&
                PointGeometry.isNearLine(point,
                                         valuePoint,
                                         PointGeometry.midpoint(valuePoint,
                                                    getChart().toPoint(nextIndex,
                                                                            nextValue))))
            {
                return true;
            }

            result = false;
        }
        
        return result;
    }

    /*------------------ Style Methods --------------------------------*/

    public final void setLineStyle(LineStyle style) {
        // A null style is stored but leaves linePaint as it was configured before.
        this.lineStyle = style;
        if (this.lineStyle != null) {
            this.lineStyle.applyTo(this.linePaint);
        }
    }
}
