/*
 * Draws a single value series as dots, one circle per valid value, and hit-tests taps against the
 * line segments between neighbouring valid values. The constructor gives dotPaint a green,
 * anti-aliased style of width 1, and that width doubles as the dot radius in pixels. Points come
 * from the chart's PointF pool and are recycled after each dot.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public final
class ScatterSeries
    extends SingleSeries
{
    public final Paint dotPaint = new Paint();

    /**
     * Replacing this style does not change dotPaint until a style is applied to it, but its width
     * is read on every draw as the radius.
     */
    public LineStyle dotStyle   = null;

    private FillStyle fillGradient = null;

    public
    ScatterSeries(Series values, Series database)
    {
        super(values, database);

        this.dotStyle = LineStyle.createGreen();
        this.dotStyle.antiAlias = true;
        this.dotStyle.width     = 1;
        this.dotStyle.applyTo(this.dotPaint);
    }

    /**
     * Draws a dot for each valid value from the start index on.
     */
    @Override
    public
    void draw(Canvas canvas) {
        PointF   point;
        Series       values;
        int          startIndex;
        int          lastValueIndex;
        int          count;
        int          index;
        float        value;
        float        minY;
        ChartPanel   panel;

        minY   = Integer.MAX_VALUE;

        // The start is a valid index that can lie before the data's first index; nothing is drawn
        // when there is none, or when it equals lastIndex.
        startIndex = getLastValidIndex();
        if (startIndex == Integer.MAX_VALUE) {
            return;
        }

        values = getSeries();
        lastValueIndex = getData().lastIndex;
        if (startIndex == lastValueIndex) {
            return;
        }
        count        = values.count();
        panel = getChart();

        // The start point itself is not drawn: it is fetched and recycled, and dots begin at the
        // next index.
        index = startIndex;
        point = panel.toPoint(index, values.valueAt(index));
        panel.chart.getPointFObjectsPool().recycle(point);

        // Dots skip NaN values, and drawing ends right after the first valid value beyond
        // lastIndex, so one dot past the visible range can be painted, e.g. at index 10 when
        // lastIndex is 9.
        for (++index; index < count; ++index) {
            if (point.y < minY) {
                minY = point.y;
            }

            if (!Float.isNaN(value = values.valueAt(index))) {
                point = panel.toPoint(index, value);
                
                canvas.drawCircle(point.x, point.y, this.dotStyle.width,
                                  this.dotPaint);
                
                panel.chart.getPointFObjectsPool().recycle(point);
                
                if (index > lastValueIndex) {
                    return;
                }
            }
        }
    }

    /**
     * A hit needs the tap to be near the half of a segment nearest the tapped index: either the
     * stretch from the midpoint toward the previous valid value, or the stretch toward the next
     * one. An index outside the data returns false.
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
        index = getChart().chart.getDateScale().indexAt(point.x, getData());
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

            // Find the previous non-NaN value.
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

            // Find the next non-NaN value.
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
}
