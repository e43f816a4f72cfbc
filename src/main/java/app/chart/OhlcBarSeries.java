/*
 * Draws OHLC bars from open, high, low and close series, and hit-tests taps against their three
 * strokes. Each bar is a vertical high-low line with an open tick to the left and a close tick to
 * the right, built into one reused path and stroked with upPaint or downPaint. The public up and
 * down styles reach the paints only through updatePaints. The constructor calls it once, and it
 * must be called again after either style is replaced or edited.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.Map;

public final
class OhlcBarSeries
    extends OhlcSeries
{
    public LineStyle upStyle   = LineStyle.createGreen();
    public LineStyle downStyle = LineStyle.createRed();

    private final Paint upPaint   = new Paint();
    private final Paint downPaint = new Paint();
    private final Path barPath = new Path();

    /**
     * Lower bound on bar width in pixels; draw and hitTest take the larger of this and half an
     * index step.
     */
    private float barWidth;

    /*--------------------- constructors ---------------------------------*/

    public
    OhlcBarSeries(Map map)
    {
        this((Series)map.get(".open"),
             (Series)map.get(".high"),
             (Series)map.get(".low"),
             (Series)map.get(".close"),
             (Series)map.get(".close"));
    }

    private
    OhlcBarSeries(Series open, Series high, Series low, Series close, Series data)
    {
        super(open, high, low, close, data);

        updatePaints();
    }

    /**
     * A null style leaves its paint as it was.
     */
    public final
    void
    updatePaints()
    {
        if (upStyle != null) {
            upStyle.applyTo(upPaint);
        }

        if (downStyle != null) {
            downStyle.applyTo(downPaint);
        }
    }

    /**
     * Draws one OHLC bar for each visible index.
     */
    @Override
    public
    void
    draw(Canvas canvas)
    {
        Series       data;
        Series       valueSeries;
        Series       open;
        Series       high;
        Series       low;
        int          firstIndex;
        int          lastIndex;
        float        xPos;
        float        openValue;
        float        highValue;
        float        lowValue;
        float        closeValue;
        float        openPixel;
        float        highPixel;
        float        lowPixel;
        float        closePixel;
        int          index;
        int          prevIndex;
        boolean      up;
        Paint        paint;
        ChartPanel   chart;
        TimeScale2   timeScale;
        YAxisRenderer valueScale;
        float        barHalfWidth;

        data       = getData();
        // Drawing starts at the data's first index rather than at a valid close before it, and
        // every index through lastIndex is drawn, NaN values included.
        firstIndex = data.firstIndex;
        if (firstIndex == Integer.MAX_VALUE) {
            return;
        }
        lastIndex = getData().lastIndex;

        valueSeries = this.close;
        open        = this.open;
        high        = this.high;
        low         = this.low;

        chart = getChart();
        timeScale    = chart.chart.getDateScale();
        valueScale   = chart.priceScale;
        // Example: 20 pixels per unit gives max(10, barWidth) / 2, so with barWidth at 0 each tick
        // is 5 pixels long; at 3 pixels per unit the half width is 0.75.
        barHalfWidth = (float)Math.max(timeScale.pixelsPerUnit / 2, barWidth) / 2;

        for (index = firstIndex; index <= lastIndex; ++index) {
            xPos       = timeScale.getXForIndex(index);
            openValue  = open.valueAt(index);
            closeValue = valueSeries.valueAt(index);
            openPixel  = valueScale.valueToY(openValue);
            highValue  = high.valueAt(index);
            highPixel  = valueScale.valueToY(highValue);
            lowValue   = low.valueAt(index);
            lowPixel   = valueScale.valueToY(lowValue);
            closePixel = valueScale.valueToY(closeValue);
            /*
             * Rising if the close is above the previous different close
             * (or above the open when there is none).
             */
            up = false;
            // Uses the same direction rule as the candle series: compare with the nearest earlier
            // close that differs, skipping equal closes, and fall back to the open at index 0.
            // Example: with closes 8, 8, 7, index 2 compares 7 with 8 and picks the down paint.
            if (index != 0) {
                for (prevIndex = index - 1; prevIndex >= 0; --prevIndex) {
                    if (valueSeries.valueAt(prevIndex) == closeValue) {
                        if (prevIndex != 0) {
                            continue;
                        }
                        up = (closeValue > open.valueAt(prevIndex));
                        break;
                    }
                    up = (closeValue > valueSeries.valueAt(prevIndex));
                    break;
                }
            } else {
                up = (closeValue > open.valueAt(index));
            }
            paint = (up) ? upPaint : downPaint;
            // The path is shared across bars and frames, so it is reset to start each bar empty.
            barPath.reset();
            /*
             * Draw high/low at a thin line.
             */
            if (barHalfWidth < 1) {
                // Below one pixel of half width the ticks would not show, so only the high-low
                // line is drawn; the 0.75 case above takes this branch.
                barPath.moveTo(xPos, highPixel);
                barPath.lineTo(xPos, lowPixel);
            }
            /*
             * Draw wide OHLC bar.
             */
            else {
                // open:
                barPath.moveTo(xPos - barHalfWidth, openPixel);
                barPath.lineTo(xPos, openPixel);
                // high/low:
                barPath.moveTo(xPos, lowPixel);
                barPath.lineTo(xPos, highPixel);
                // close:
                barPath.moveTo(xPos, closePixel);
                barPath.lineTo(xPos + barHalfWidth, closePixel);
            }
            canvas.drawPath(barPath, paint);
        }
    }

    /**
     * Tries the high-low line, then the open tick, then the close tick, with tick lengths matching
     * draw. If none is near, the result comes from BaseSeries.hitTest, which returns false.
     */
    @Override
    public
    boolean
    hitTest(TouchEvent event)
    {
        PointF     point;
        int        index;
        Series     open;
        Series     high;
        Series     low;
        Series     close;
        float      openValue;
        float      highValue;
        float      lowValue;
        float      closeValue;
        float      openY;
        float      highY;
        float      lowY;
        float      closeY;
        YAxisRenderer valueScale;
        float      xPos;
        PointF     barPoint1;
        PointF     barPoint2;
        boolean    result;
        float      barHalfWidth;

        result = true;

        point = new PointF(event.motionEvent.getX(), event.motionEvent.getY());
        index = getChart().chart.getDateScale().indexAt(point.x,
                                                          getData());
        if (index == Integer.MAX_VALUE) {
            result = false;
        } else {
            open  = this.open;
            high  = this.high;
            low   = this.low;
            close = this.close;

            highValue = high.valueAt(index);
            lowValue  = low.valueAt(index);

            valueScale = getChart().priceScale;
            highY      = valueScale.valueToY(highValue);
            lowY       = valueScale.valueToY(lowValue);

            xPos = getChart().chart.getDateScale().getXForIndex(index);

            barPoint1 = new PointF(xPos, lowY);
            barPoint2 = new PointF(xPos, highY);
            if (!PointGeometry.isNearLine(point, barPoint1, barPoint2))
            {
                barHalfWidth =
                    Math.max((float)getChart().chart.getDateScale().pixelsPerUnit / 2,
                             barWidth)
                    / 2;

                // Check open point:

                openValue = open.valueAt(index);
                openY     = valueScale.valueToY(openValue);
                barPoint1 = new PointF(xPos - barHalfWidth, openY);
                barPoint2 = new PointF(xPos, openY);

                // Check close point.

                if (!PointGeometry.isNearLine(point, barPoint1, barPoint2)) {
                    closeValue = close.valueAt(index);
                    closeY     = valueScale.valueToY(closeValue);
                    barPoint1 = new PointF(xPos, closeY);
                    barPoint2 = new PointF(xPos + barHalfWidth, closeY);

                    if (!PointGeometry.isNearLine(point, barPoint1, barPoint2)) {
                        result = super.hitTest(event);
                    }
                }
            }
        }
        return result;
    }
}
