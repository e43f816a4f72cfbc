/*
 * Renders ChartView2 through a ChartFixture of 120 bars into a bitmap under Robolectric's native
 * graphics, then checks pixels and the state of the scales and panels. A test changes the date
 * scale, the panels or the fill style and calls markNeedsLayout where the change needs a new
 * layout. Only then does it draw, so plotRect, pixelsPerUnit, bounds and tick lists are read after
 * a draw. Gestures go through the fixture's drag, pinch and doubleTap helpers, and bar positions
 * are compared through its x and y mappers.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The jobs ChartView2 does for StockChartView, each driven as the controller drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartView2Test {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own fixture and scale
     * or panel changes never carry over to the next test.
     */
    private final ChartFixture chart = new ChartFixture(120);

    @Test
    public void showsCandlesWithDatedTicksAndPriceLabels() {
        Bitmap bitmap = chart.draw();
        // the falling bar with the tallest body is filled red between its open and close
        int tallest = -1;
        // Scanning starts at bar 70, so valueAt(i - 1) is always a real bar. The bar kept is a
        // falling one, with its close below both its open and the previous close, that has the
        // largest open minus close.
        for (int i = 70; i < 120; i++) {
            float open = ((Series) chart.map.get(".open")).valueAt(i), close = chart.closes.valueAt(i);
            if (close < open && close < chart.closes.valueAt(i - 1)
                    && (tallest < 0 || open - close > ((Series) chart.map.get(".open")).valueAt(tallest) - chart.closes.valueAt(tallest))) {
                tallest = i;
            }
        }
        // The checked pixel is at the bar's x and halfway between its open and close, so it lies
        // inside the filled body rather than on its edge.
        float middle = (((Series) chart.map.get(".open")).valueAt(tallest) + chart.closes.valueAt(tallest)) / 2;
        assertEquals(Color.RED, bitmap.getPixel((int) chart.x(tallest), (int) chart.y(middle)));
        DateAxisRenderer dates = chart.view.getDateScalePanel();
        assertTrue(dates.ticks.size() > 5);
        // More than 50 lit pixels below the top of the date axis' bottomRect, over x 0..699 and
        // down to y 600, show that the tick labels were painted.
        assertTrue(lit(bitmap, 0, (int) dates.bottomRect.top, 700, 600) > 50);
        YAxisRenderer prices = chart.panel.priceScale;
        assertTrue(prices.tickValues.size() > 5);
        // The strip from the price axis' rightRect left edge to x 800 must hold more than 200 lit
        // pixels of labels.
        assertTrue(lit(bitmap, (int) prices.rightRect.left, 0, 800, (int) prices.rightRect.bottom) > 200);
    }

    @Test
    public void timeRangeFillsThePlotFromItsFirstBarToThreeEmptyDays() {
        // Only start changes and end keeps its value. markNeedsLayout makes the next draw
        // recompute plotRect and pixelsPerUnit for the new range.
        chart.view.getDateScale().start = chart.closes.timeAt(99);
        chart.view.markNeedsLayout();
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        assertEquals(dates.plotRect.left, chart.x(99), 0.01);
        // Bar 119 sits three pixelsPerUnit left of the right edge, so a range with no explicit end
        // runs three units past the last bar.
        assertEquals(dates.plotRect.right - 3 * dates.pixelsPerUnit, chart.x(119), 0.01);
    }

    @Test
    public void aRangeEndingOnTheLastBarPutsItAtThePlotsRightEdge() {
        chart.view.getDateScale().start = chart.closes.timeAt(99);
        chart.view.getDateScale().end = chart.closes.lastTime();
        chart.view.markNeedsLayout();
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        assertEquals(dates.plotRect.left, chart.x(99), 0.01);
        // Once end is the last bar's time, bar 119 lands exactly on plotRect.right, with no
        // trailing units.
        assertEquals(dates.plotRect.right, chart.x(119), 0.01);
    }

    @Test
    public void anEmptySeriesSpreadsTheRangeFromLeftToRight() {
        ArrayList master = new ArrayList();
        // The close series is built from an empty bar list, so the scale has no bars to index and
        // must spread the range by time alone.
        master.add(ChartView2.createOhlcvMap(new ArrayList(), "EURUSD").get(".close"));
        chart.view.setMasterDataSeries(master);
        TimeScale2 dates = chart.view.getDateScale();
        dates.start = ChartFixture.FIRST;
        dates.end = ChartFixture.FIRST.plusDays(10);
        chart.view.markNeedsLayout();
        chart.draw();
        // Ten days across the plot give a pixelsPerUnit of width / 10. Day 5 must then map to the
        // plot's centre, within half a pixel.
        assertEquals(dates.plotRect.width() / 10, dates.pixelsPerUnit, 0.01);
        assertEquals(dates.plotRect.centerX(), dates.toX(ChartFixture.FIRST.plusDays(5)), 0.5);
    }

    @Test
    public void dragToTheLeftShowsLaterBars() {
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        // The drag moves 200 px to the left in four 50 px steps, from x 400 to 200. It should
        // advance the start by 200 / pixelsPerUnit bars, counted as a fractional index, within
        // half a bar.
        double bars = 200 / dates.pixelsPerUnit;
        double start = chart.closes.fractionalIndexOf(dates.start);
        chart.drag(400, 300, 350, 300, 300, 300, 250, 300, 200, 300);
        assertEquals(bars, chart.closes.fractionalIndexOf(dates.start) - start, 0.5);
    }

    @Test
    public void spreadingTwoFingersShowsFewerBars() {
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        long span = dates.end.getMillis() - dates.start.getMillis();
        chart.pinch(400, 300, 200, 500);
        // The pinch must cut the visible time span by more than 10 percent.
        assertTrue(dates.end.getMillis() - dates.start.getMillis() < span * 0.9);
    }

    @Test
    public void draggingTheSeparatorMovesHeightFromOnePanelToTheOther() {
        // A second panel makes the separator that the drag below grabs at the upper panel's bottom
        // edge.
        ChartPanel lower = chart.view.addPanel();
        lower.elements.add(new AreaSeries((Series) chart.map.get(".open"), chart.closes));
        lower.update();
        chart.draw();
        float height = chart.view.getChartPanels().bounds.height();
        float boundary = chart.panel.bounds.bottom;
        chart.drag(600, boundary, 600, boundary + 20, 600, boundary + 40);
        // The assertions require the upper panel to start at 0.8 of the panels' height. A 40 px
        // drag adds 40 / height to it, so with a height of 400 it becomes 0.9. The two scales
        // still sum to 1, and the boundary follows the finger within half a pixel.
        assertEquals(0.8f + 40 / height, chart.panel.scale, 0.001);
        assertEquals(1f, chart.panel.scale + lower.scale, 0.0001);
        assertEquals(boundary + 40, chart.panel.bounds.bottom, 0.5);
    }

    @Test
    public void anAddedPanelIsFilledWithTheChartsGradient() {
        FillStyle fill = chart.view.getFillStyle();
        // Both gradient ends are blue, so every pixel of a filled panel is exactly Color.BLUE and
        // the column below can compare colours exactly.
        fill.fillType = FillType.VERTICAL_GRADIENT;
        fill.gradientStart = Color.BLUE;
        fill.gradientEnd = Color.BLUE;
        ChartPanel lower = chart.view.addPanel();
        lower.elements.add(new AreaSeries((Series) chart.map.get(".open"), chart.closes));
        lower.update();
        Bitmap bitmap = chart.draw();
        int blue = 0;
        // This scans column x 5 from the row below the panel's top. More than half of its rows
        // must be blue.
        for (int y = (int) lower.bounds.top + 1; y < lower.bounds.bottom; y++) {
            if (bitmap.getPixel(5, y) == Color.BLUE) blue++;
        }
        assertTrue(blue > lower.bounds.height() / 2);
    }

    @Test
    public void doubleTapOnThePriceAxisRefitsItWithMargins() {
        chart.draw();
        YAxisRenderer prices = chart.panel.priceScale;
        // calculateRange alone gives the bare fit to the data. The relayout that follows adds the
        // panel's margins, so the range grows by 5 and 20 pixels' worth of value. One pixel's
        // worth, perPixel, also serves as the tolerance.
        prices.calculateRange();
        float fittedMin = prices.minValue, fittedMax = prices.maxValue;
        chart.view.markNeedsLayout();
        chart.draw();
        // auto-fitted with the panel's margins: 5 px above, 20 px below
        float perPixel = (fittedMax - fittedMin) / chart.panel.visibleBounds.height();
        assertEquals(fittedMax + 5 * perPixel, prices.maxValue, perPixel);
        assertEquals(fittedMin - 20 * perPixel, prices.minValue, perPixel);
        float min = prices.minValue, max = prices.maxValue;
        float x = prices.rightRect.centerX();
        // a drag on the axis zooms it, and the scale stays where the user put it
        chart.drag(x, 300, x, 340, x, 380);
        assertTrue(prices.maxValue - prices.minValue > 1.05f * (max - min));
        // A double tap on the axis returns it to the margin-fitted range recorded before the drag.
        chart.doubleTap(x, 300);
        assertEquals(max, prices.maxValue, perPixel);
        assertEquals(min, prices.minValue, perPixel);
    }

    @Test
    public void autoscaleZoomsFromBothEdgesWhileManualZoomKeepsTheFocus() {
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        double start = units(dates.start), end = units(dates.end);
        chart.pinch(80, 300, 200, 400);
        // manual: the pinch near the left edge barely moves the start
        assertTrue(end - units(dates.end) > 2);
        // In manual mode the end moves by more than 2 units and by more than five times the
        // start's shift, so the zoom stays anchored near the pinch.
        assertTrue(end - units(dates.end) > 5 * Math.abs(units(dates.start) - start));

        // With horizontal moves under auto scale, the same pinch must trim both ends by the same
        // amount, within half a unit.
        chart.panel.moveMode = PanelMoveMode.SCXPanelHorizontalMoveWithAutoScale;
        chart.panel.scaleMode = AutoScaleMode.AUTO;
        start = units(dates.start);
        end = units(dates.end);
        chart.pinch(80, 300, 200, 400);
        assertTrue(end - units(dates.end) > 2);
        assertEquals(end - units(dates.end), units(dates.start) - start, 0.5);
    }

    @Test
    public void newsMarkerIsDrawnAtItsDate() {
        // The marker is queued in the date scale panel's pendingMarkers. The draw then places it
        // and sets markerX and markerY.
        DateMarker marker = DateMarker.create("News", chart.closes.timeAt(110));
        chart.view.getDateScalePanel().pendingMarkers.add(marker);
        Bitmap bitmap = chart.draw();
        assertEquals(chart.x(110), marker.markerX, 0.01);
        assertEquals(Color.WHITE, bitmap.getPixel((int) marker.markerX, (int) marker.markerY));
    }

    /** Bars from the first one, counting one a day past the last. */
    private double units(org.joda.time.DateTime time) {
        // An infinite index becomes 119 plus the days after the last bar's time, counting 86400000
        // ms per day. For example, 36 hours after the last bar gives 120.5.
        double index = chart.closes.fractionalIndexOf(time);
        return Double.isInfinite(index) ? 119 + (time.getMillis() - chart.closes.lastTime().getMillis()) / 86400000.0 : index;
    }

    /** Pixels that are neither black nor transparent. */
    static int lit(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = bitmap.getPixel(x, y);
                // A channel sum above 150 counts as lit. Pure red (255) counts, while a dark grey
                // of 40, 40, 40 (sum 120) does not.
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 150) {
                    count++;
                }
            }
        }
        return count;
    }
}
