/*
 * Robolectric checks in native graphics mode of the core chart rules. They cover value-to-pixel
 * and time-to-pixel mappings both ways, automatic price ranges with margins, date rounding, tick
 * placement, panel height shares, limits on panning and zooming, price-axis pinch and plot
 * switching. Each case works on a 120-bar ChartFixture. It draws or calls markNeedsLayout followed
 * by draw whenever it changes scale fields, so that the next assertion sees a fresh layout.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the chart jobs rest on: mappings, ranges, ticks, panel shares and gesture limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRulesTest {
    /**
     * JUnit builds a new instance for each test method, so every case gets its own fixture and no
     * changes carry over.
     */
    private final ChartFixture chart = new ChartFixture(120);

    @Test
    public void valuesAndPixelsMapBothWays() {
        chart.draw();
        YAxisRenderer prices = chart.panel.priceScale;
        // minValue maps to the panel bottom and maxValue to the top. A value such as 110.5
        // survives the round trip.
        assertEquals(chart.panel.bounds.bottom, prices.valueToY(prices.minValue), 0.01);
        assertEquals(chart.panel.bounds.top, prices.valueToY(prices.maxValue), 0.01);
        assertEquals(110.5f, prices.yToValue(prices.valueToY(110.5f)), 0.001);
        prices.maxValue = prices.minValue;
        // With an empty range, both directions return 0 instead of dividing by zero.
        assertEquals(0f, prices.valueToY(105), 0);
        assertEquals(0f, prices.yToValue(300), 0);
    }

    @Test
    public void timesAndPixelsMapBothWays() {
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        // toX and toTime agree with getXForIndex exactly at a bar.
        assertEquals(chart.x(100), dates.toX(chart.closes.timeAt(100)), 0.01);
        assertEquals(chart.closes.timeAt(100), dates.toTime(chart.x(100)));
        float between = (chart.x(100) + chart.x(101)) / 2;
        // Between two bars, time is linear: the pixel halfway between bars 100 and 101 maps to the
        // midpoint of their millis.
        assertEquals((chart.closes.timeAt(100).getMillis() + chart.closes.timeAt(101).getMillis()) / 2,
                dates.toTime(between).getMillis());
        // One pixel past the midpoint rounds to bar 101.
        assertEquals(chart.closes.timeAt(101), dates.toTimeRounded(between + 1));
        // One pixel before the midpoint still indexes bar 100.
        assertEquals(100, dates.indexAt(between - 1, chart.closes));
        // past the last bar the time runs on by one day per unit
        assertEquals(chart.closes.lastTime().plusDays(2), dates.toTimeRounded(chart.x(119) + 2 * (float) dates.pixelsPerUnit));
        // a range that ends inside the data puts its end at the right edge, the later bars beyond it
        dates.start = chart.closes.timeAt(10);
        dates.end = chart.closes.timeAt(30);
        chart.view.markNeedsLayout();
        chart.draw();
        // With start at bar 10 and end at bar 30, those bars sit on the plot edges, and bar 60
        // still maps through the same scale off to the right.
        assertEquals(dates.plotRect.left, chart.x(10), 0.01);
        assertEquals(dates.plotRect.right, chart.x(30), 0.01);
        assertEquals(chart.closes.timeAt(60), dates.toTime(chart.x(60)));
    }

    @Test
    public void priceRangeFitsTheVisibleBarsWithHeadroomAndMargins() {
        chart.draw();
        Series highs = (Series) chart.map.get(".high"), lows = (Series) chart.map.get(".low");
        float high = Float.NEGATIVE_INFINITY, low = Float.POSITIVE_INFINITY;
        for (int i = chart.closes.firstIndex; i <= chart.closes.lastIndex; i++) {
            high = Math.max(high, highs.valueAt(i));
            low = Math.min(low, lows.valueAt(i));
        }
        YAxisRenderer prices = chart.panel.priceScale;
        prices.calculateRange();
        // The range gets 8 percent headroom on each side. With high 110 and low 90, that is 1.6,
        // giving 88.4 to 111.6.
        float headroom = (high - low) * 0.08f;
        assertEquals(low - headroom, prices.minValue, 0.001);
        assertEquals(high + headroom, prices.maxValue, 0.001);
        float perPixel = (prices.maxValue - prices.minValue) / chart.panel.visibleBounds.height();
        float min = prices.minValue, max = prices.maxValue;
        prices.applyMargins();
        // Pixel margins become price units at the pre-margin scale. With perPixel 0.05 and
        // limits.bottom 10, minValue drops by 0.5.
        assertEquals(min - chart.panel.limits.bottom * perPixel, prices.minValue, 0.001);
        assertEquals(max + chart.panel.limits.top * perPixel, prices.maxValue, 0.001);
        // a baseline plot keeps its base value in range
        BaselineSeries histogram = new BaselineSeries(chart.closes, chart.closes);
        Range range = histogram.computeRange();
        assertEquals(0f, range.min, 0);
        // The base value of 0 pulls the minimum down to 0. The maximum only has to lie within high
        // - low of the highest high.
        assertEquals(high, range.max, high - low);
    }

    @Test
    public void datesRoundUpToWholeUnitsOfThePeriodicity() {
        DateTime time = new DateTime(2024, 3, 14, 10, 7, 30, DateTimeZone.UTC);
        // Rounding always goes up to the next whole unit: 10:07:30 becomes 10:10 for five minutes
        // and 12:00 for four hours.
        assertEquals(new DateTime(2024, 3, 14, 10, 10, DateTimeZone.UTC),
                DateMath.roundToPeriodicity(time, new Periodicity2(5, Periodicity.TAPeriodicityMinute)));
        assertEquals(new DateTime(2024, 3, 14, 12, 0, DateTimeZone.UTC),
                DateMath.roundToPeriodicity(time, new Periodicity2(4, Periodicity.TAPeriodicityHour)));
        assertEquals(new DateTime(2024, 3, 15, 0, 0, DateTimeZone.UTC),
                DateMath.roundToPeriodicity(time, new Periodicity2(1, Periodicity.TAPeriodicityDay)));
        // Week rounding goes to the next Monday at midnight, and month rounding to the first of
        // the next month.
        assertEquals(new DateTime(2024, 3, 18, 0, 0, DateTimeZone.UTC),
                DateMath.roundToPeriodicity(time, new Periodicity2(1, Periodicity.TAPeriodicityWeek)));
        assertEquals(new DateTime(2024, 4, 1, 0, 0, DateTimeZone.UTC),
                DateMath.roundToPeriodicity(time, new Periodicity2(1, Periodicity.TAPeriodicityMonth)));
        DateTime midnight = new DateTime(2024, 3, 14, 0, 0, DateTimeZone.UTC);
        // A time already on a boundary stays unchanged.
        assertEquals(midnight, DateMath.roundToPeriodicity(midnight, new Periodicity2(1, Periodicity.TAPeriodicityDay)));
    }

    @Test
    public void dateTicksSitOnBarDaysAndPriceLabelsStepUpTheAxis() {
        chart.view.getDateScalePanel().tickSpacing = Float.NaN;
        chart.draw();
        chart.view.markNeedsLayout();
        chart.draw();
        ArrayList<DateTime> ticks = chart.view.getDateScalePanel().ticks;
        assertTrue(ticks.size() > 5);
        for (int i = 0; i < ticks.size(); i++) {
            // Every tick sits at midnight, and the ticks strictly increase.
            assertEquals(0, ticks.get(i).getMillisOfDay());
            assertTrue(i == 0 || ticks.get(i).isAfter(ticks.get(i - 1)));
        }
        YAxisRenderer prices = chart.panel.priceScale;
        float step = prices.textBounds(prices.minValue).height() + prices.labelSpacing;
        ArrayList<Float> labels = prices.tickValues;
        // The first label sits a quarter of its text height above the axis rect's padded bottom.
        assertEquals(prices.rightRect.bottom - prices.padding.bottom - prices.textBounds(prices.minValue).height() / 4f,
                prices.valueToY(labels.get(0)), 0.01);
        for (int i = 1; i < labels.size(); i++) {
            // Each later label is one text height plus labelSpacing higher, and the last one stays
            // inside rightRect.
            assertEquals(step, prices.valueToY(labels.get(i - 1)) - prices.valueToY(labels.get(i)), 0.01);
        }
        assertTrue(prices.valueToY(labels.get(labels.size() - 1)) >= prices.rightRect.top);
        // stepped labels fall on multiples of the step
        prices.labelMode = 2;
        prices.tickSpacing = 2;
        chart.view.markNeedsLayout();
        chart.draw();
        for (float label : prices.tickValues) {
            // Step mode with spacing 2 keeps only multiples of 2, such as 98, 100 and 102, and
            // float % gives exactly 0 for them.
            assertEquals(0f, label % 2, 0);
        }
    }

    @Test
    public void addedPanelsShareTheHeightAndGiveItBack() {
        ChartPanels panels = chart.view.getChartPanels();
        ChartPanel lower = chart.view.addPanel();
        chart.draw();
        assertEquals(0.8f, chart.panel.scale, 0.0001);
        assertEquals(0.2f, lower.scale, 0.0001);
        // The new panel takes 0.2 of the height directly below the main panel, down to the bottom
        // of the panels area.
        assertEquals(panels.bounds.height() * 0.8f, chart.panel.bounds.height(), 0.01);
        assertEquals(chart.panel.bounds.bottom, lower.bounds.top, 0.01);
        assertEquals(panels.bounds.bottom, lower.bounds.bottom, 0.01);
        assertEquals(1, panels.separators.size());
        panels.removePanel(lower);
        assertEquals(1f, chart.panel.scale, 0.0001);
        assertEquals(0, panels.separators.size());
        // a floor that leaves no room refuses the new panel
        chart.panel.heightRatio = 0.9f;
        try {
            // A main floor of 0.9 leaves too little for a second panel, so addPanel throws and the
            // panel count stays 1.
            chart.view.addPanel();
            fail();
        } catch (Exception expected) {
            assertEquals(1, panels.panels.size());
        }
    }

    @Test
    public void separatorDragStopsAtEitherPanelsFloor() {
        ChartPanel lower = chart.view.addPanel();
        chart.view.getYScale().position = YScalePosition.YSCALEPOSITIONBOTH;
        chart.draw();
        PanelSeparator separator = (PanelSeparator) chart.view.getChartPanels().separators.get(0);
        // the grab area spans the whole panel width, the left axis included
        assertEquals(chart.panel.bounds.right, separator.bounds.right, 0.01);
        float height = chart.view.getChartPanels().bounds.height();
        // Moving down by 0.15 would leave the lower panel 0.05, so the move is refused and the
        // main share stays 0.8.
        separator.scroll(0.15f * height);
        assertEquals(0.8f, chart.panel.scale, 0.0001);
        chart.panel.heightRatio = 0.75f;
        // Moving up by 0.1 would put the main panel at 0.7, under its new floor of 0.75. The whole
        // move is refused rather than clamped.
        separator.scroll(-0.1f * height);
        assertEquals(0.8f, chart.panel.scale, 0.0001);
        separator.scroll(-0.04f * height);
        // Moving up by 0.04 gives 0.76, which is above the floor, and the shares still sum to 1.
        assertEquals(0.76f, chart.panel.scale, 0.001);
        assertEquals(0.24f, lower.scale, 0.001);
    }

    @Test
    public void panStopsBeforeTheLastOrFirstBarsLeaveTheChart() {
        chart.draw();
        TimeScale2 dates = chart.view.getDateScale();
        DateTime start = dates.start, end = dates.end;
        // Refused scrolls return false and leave start and end as the same objects.
        assertFalse(dates.scrollBy(5000));
        assertFalse(dates.scrollBy(-10000));
        assertSame(start, dates.start);
        assertSame(end, dates.end);
        // A negative scroll moves the window back in time.
        assertTrue(dates.scrollBy(-300));
        assertTrue(dates.start.isBefore(start));
        // zooming in near the end keeps the last four bars in view
        dates.start = chart.closes.timeAt(112);
        dates.end = chart.closes.lastTime().plusDays(6);
        chart.view.markNeedsLayout();
        chart.draw();
        assertTrue(dates.zoomBy(dates.plotRect.width() / 2 - 20));
        // Zooming in from bar 112 stops with start at bar 116, so bars 116 to 119 stay in view.
        assertEquals(chart.closes.timeAt(116), dates.start);
        // A zoom the full plot width would push the last bars out, so it is refused.
        assertFalse(dates.zoomBy(dates.plotRect.width()));
    }

    @Test
    public void pinchOnThePriceAxisZoomsPricesWithinItsLimits() {
        chart.draw();
        YAxisRenderer prices = chart.panel.priceScale;
        float min = prices.minValue, max = prices.maxValue;
        prices.minLimit = min + 1;
        GestureEvent2 pinch = new GestureEvent2();
        pinch.focus = new android.graphics.PointF(prices.rightRect.centerX(), 300);
        pinch.state = GestureState.GestureStateBegin;
        pinch.scale = 1;
        // Only a focus inside the right axis rect makes the panels treat the pinch as a price
        // zoom.
        assertTrue(chart.view.getChartPanels().dispatchScale(pinch));
        pinch.state = GestureState.GestureStateChanged;
        pinch.scale = 1.5f;
        assertTrue(chart.view.getChartPanels().dispatchScale(pinch));
        float delta = (max - min) / chart.panel.height * 1.5f * 5;
        // minValue ends at minLimit, while maxValue drops by delta alone. With a range of 20 and a
        // height of 400, delta is 20 / 400 * 1.5 * 5 = 0.375.
        assertEquals(min + 1, prices.minValue, 0.0001);
        assertEquals(max - delta, prices.maxValue, 0.0001);
        pinch.state = GestureState.GestureStateEnded;
        chart.view.getChartPanels().dispatchScale(pinch);
        // Ending the gesture clears the pinching flag.
        assertFalse(prices.pinching);
    }

    @Test
    public void plotSwitchKeepsTheOverlayAtElementOne() {
        AreaSeries overlay = new AreaSeries((Series) chart.map.get(".open"), chart.closes);
        overlay.setLineStyle(new LineStyle(Color.YELLOW, 2));
        chart.panel.elements.add(overlay);
        chart.plot(new OhlcBarSeries(chart.map));
        Bitmap bars = chart.draw();
        // plot replaced element 0 with OHLC bars, and the overlay added earlier at index 1 is
        // still the same object.
        assertSame(overlay, chart.panel.elements.get(1));
        float open = ((Series) chart.map.get(".open")).valueAt(110);
        // The yellow overlay line is drawn over the bars at bar 110's open.
        assertEquals(Color.YELLOW, bars.getPixel((int) chart.x(110), (int) chart.y(open)));
        boolean rising = chart.closes.valueAt(110) > chart.closes.valueAt(109);
        // Three pixels right of the bar centre, at the close, the colour shows direction: green if
        // the close rose from bar 109, red otherwise.
        assertEquals(rising ? Color.GREEN : Color.RED,
                bars.getPixel((int) chart.x(110) + 3, (int) chart.y(chart.closes.valueAt(110))));

        AreaSeries line = new AreaSeries(chart.map);
        line.setLineStyle(new LineStyle(Color.WHITE, 2));
        chart.plot(line);
        Bitmap lines = chart.draw();
        assertSame(overlay, chart.panel.elements.get(1));
        // After the switch to a line plot, the white line passes through bar 110's close.
        assertEquals(Color.WHITE, lines.getPixel((int) chart.x(110), (int) chart.y(chart.closes.valueAt(110))));
    }
}
