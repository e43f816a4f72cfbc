package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * StockChartView's jobs from its own public methods, behind its licence check (ControllerFixture),
 * against the stand-in servers; then the rules they rest on. XAUUSD's daily bars end on
 * 2024-03-08: O 2159.90 H 2195.10 L 2154.80 C 2178.70.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockChartViewTest {
    ControllerFixture f;
    StockChartView c;

    ChartFixture open(boolean quotes, String symbol) throws Exception {
        f = new ControllerFixture(quotes, TimeRange.ThreeMth);
        c = f.controller;
        return symbol == null ? null : f.load(symbol, TimeScale.Daily).chart;
    }

    @After
    public void release() {
        c.release();
    }

    static float value(ChartFixture chart, String field, int i) {
        return ((Series) chart.map.get(field)).valueAt(i);
    }

    void quote(DateTime time, String bid) {
        c.onQuote(new Quote("XAUUSD", bid, bid, String.valueOf(time.getMillis())));
    }

    @Test
    public void loadsASymbolsBarsIntoTheViewAndFailsOnAnUnknownOne() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        assertEquals(1, f.recorder.completes);
        assertEquals(120, chart.closes.count());
        assertEquals(2178.70f, chart.closes.valueAt(119), 0.001);
        assertSame(chart.closes, chart.view.getMasterDataSerie());
        assertTrue(chart.panel.elements.get(0) instanceof CandleSeries);

        f.load("NOSUCH", TimeScale.Daily);
        assertEquals(1, f.recorder.fails);
        assertEquals(1, f.recorder.completes);
    }

    @Test
    public void eachPlotDrawsTheLastBarInTheGivenColours() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        c.changePlot(Plot.OHLC);
        Bitmap bars = chart.draw();
        assertTrue(chart.panel.elements.get(0) instanceof OhlcBarSeries);
        // the open tick, left of the bar
        assertEquals(ControllerFixture.UP, bars.getPixel((int) chart.x(119) - 1, (int) chart.y(value(chart, ".open", 119))));
        c.changePlot(Plot.Line);
        Bitmap line = chart.draw();
        assertTrue(chart.panel.elements.get(0) instanceof AreaSeries);
        assertEquals(Color.WHITE, line.getPixel((int) chart.x(118), (int) chart.y(chart.closes.valueAt(118))));
        c.changePlot(Plot.Candle);
        Bitmap candles = chart.draw();
        // the last bar rose: its upper wick
        float wick = (value(chart, ".high", 119) + chart.closes.valueAt(119)) / 2;
        assertEquals(ControllerFixture.UP, candles.getPixel((int) chart.x(119), (int) chart.y(wick)));
    }

    @Test
    public void eachTimeRangeRunsBackFromTheLastBarToThreeDaysAfterIt() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        DateTime last = chart.closes.lastTime();
        Period[] spans = {null, Period.days(1), Period.days(4), Period.weeks(1), Period.weeks(2), Period.months(1),
                Period.months(3), Period.months(6), Period.years(1), Period.years(3), Period.years(5), Period.years(8)};
        TimeScale2 dates = chart.view.getDateScale();
        for (TimeRange range : TimeRange.values()) {
            c.changeTimeRange(range);
            Period span = spans[range.ordinal()];
            // ConstantRange: the last 51 bars
            assertEquals(range.name(), span == null ? chart.closes.timeAt(69) : last.minus(span), dates.start);
            assertEquals(range.name(), last.plusDays(3), dates.end);
        }
        // fewer than 51 bars: all of them
        chart = f.load("WALK", 45).chart;
        c.changeTimeRange(TimeRange.ConstantRange);
        assertEquals(chart.closes.timeAt(0), chart.view.getDateScale().start);
    }

    @Test
    public void liveQuotesMoveTheLastBarAndThePriceMarker() throws Exception {
        ChartFixture chart = open(true, "XAUUSD");
        PlotStyle marker = (PlotStyle) chart.panel.priceScale.series.get(0);
        DateTime last = chart.closes.lastTime();
        int count = chart.closes.count();
        // the stand-in's quotes walk on from the last bar's time, inside its day
        NetworkJobsTest.await(() -> c.getLatestPrice() != 2178.70 && chart.closes.count() == count
                && chart.closes.lastTime().equals(last)
                && chart.closes.valueAt(count - 1) == (float) c.getLatestPrice()
                && marker.lineOffset == (float) c.getLatestPrice());
    }

    @Test
    public void autoscaleRefitsThePricesAfterADragThatManualModeFollows() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        chart.draw();
        YAxisRenderer prices = chart.panel.priceScale;
        float max = prices.maxValue, perPixel = (prices.maxValue - prices.minValue) / chart.panel.bounds.height();
        chart.drag(400, 200, 400, 250, 400, 300);
        assertTrue(prices.maxValue > max + 40 * perPixel);
        c.setAutoScale(true);
        chart.drag(400, 200, 400, 250, 400, 300);
        // fitted again, with the panel's margins
        assertEquals(max, prices.maxValue, 10 * perPixel);
    }

    @Test
    public void yAxisFontSizeSizesThePriceLabelsAndTheMarker() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        YAxisRenderer prices = chart.panel.priceScale;
        Bitmap before = chart.draw();
        c.setYAxisFontSize(16);
        assertTrue(chart.view.isDirty());
        Bitmap after = chart.draw();
        assertEquals(16f, prices.labelPaint.getTextSize(), 0);
        assertEquals(16f, ((PlotStyle) prices.series.get(0)).textStyle.fontSize, 0);
        int strip = (int) prices.rightRect.left;
        assertTrue(ChartView2Test.lit(after, strip, 0, 800, 580) > ChartView2Test.lit(before, strip, 0, 800, 580) * 5 / 4);
    }

    @Test
    public void newsMarkersShowOnTheDateAxisUntilTurnedOff() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        // the markers are dated now and five days ago: a quote now brings the bars up to today
        quote(DateTime.now(), "2180.00");
        c.changeTimeRange(TimeRange.OneMth);
        c.setNewsOn(true);
        Bitmap on = chart.draw();
        DateMarker marker = chart.view.getDateScalePanel().pendingMarkers.get(1);
        assertEquals(Color.WHITE, on.getPixel((int) marker.markerX, (int) marker.markerY));
        c.setNewsOn(false);
        Bitmap off = chart.draw();
        assertNotEquals(Color.WHITE, off.getPixel((int) marker.markerX, (int) marker.markerY));
    }

    @Test
    public void anOverlayIsAddedAndRemoved() throws Exception {
        open(false, null);
        ChartFixture chart = f.load("WALK", 10).chart;
        c.setSecondSeries("USDJPY");
        NetworkJobsTest.await(() -> f.recorder.seconds == 1);
        AreaSeries overlay = (AreaSeries) chart.panel.elements.get(1);
        assertEquals(147.06f, overlay.getSeries().valueAt(5), 0.001);
        Bitmap with = chart.draw();
        // the overlay's 6 bars end before the master's 10: the scale spans both, prices near 100 to 150
        assertTrue(chart.panel.priceScale.minValue > 80);
        int x = (int) chart.x(5), y = (int) chart.y(147.06f);
        assertEquals(Color.YELLOW, with.getPixel(x - 1, y));

        c.setSecondSeries(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, f.recorder.seconds);
        assertEquals(1, chart.panel.elements.size());
    }

    @Test
    public void theSymbolListComesInTheServersOrder() throws Exception {
        open(false, null);
        c.getAvailableSymbols();
        NetworkJobsTest.await(() -> f.recorder.symbols != null);
        assertArrayEquals(new String[] {"USDJPY", "EURUSD", "XAUUSD"}, f.recorder.symbols);
    }

    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void snapshotIsTheViewAsDrawn() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        Bitmap shot = c.getChartScreen();
        assertEquals(chart.view.getWidth(), shot.getWidth());
        assertEquals(chart.view.getHeight(), shot.getHeight());
        assertTrue(chart.draw().sameAs(shot));
        assertNotEquals(Color.BLACK, shot.getPixel((int) chart.x(119), (int) chart.y(chart.closes.valueAt(119))));
    }

    @Test
    public void releaseStopsTheQuotes() throws Exception {
        open(true, "XAUUSD");
        NetworkJobsTest.await(() -> c.latestPrice != -1);
        c.release();
        Thread.sleep(200);
        double price = c.getLatestPrice();
        Thread.sleep(500);
        assertEquals(price, c.getLatestPrice(), 0);
        assertFalse(c.quoteClient.socket.isOpen());
    }

    // The rules

    @Test
    public void aQuoteMovesTheLastBarOrOpensTheNextAfterFlatBarsForSkippedPeriods() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        DateTime last = chart.closes.lastTime();
        quote(last.plusHours(20), "2199.50");
        assertEquals(120, chart.closes.count());
        assertEquals(2159.90f, value(chart, ".open", 119), 0.001);
        assertEquals(2199.50f, value(chart, ".high", 119), 0.001);
        assertEquals(2154.80f, value(chart, ".low", 119), 0.001);
        assertEquals(2199.50f, chart.closes.valueAt(119), 0.001);
        assertEquals(2199.50f, ((PlotStyle) chart.panel.priceScale.series.get(0)).lineOffset, 0.001);

        quote(last.plusDays(3).plusHours(1), "2170.00");
        assertEquals(123, chart.closes.count());
        for (int i = 120; i < 122; i++) {
            assertEquals(last.plusDays(i - 119), chart.closes.timeAt(i));
            assertEquals(2199.50f, value(chart, ".open", i), 0.001);
            assertEquals(2199.50f, chart.closes.valueAt(i), 0.001);
        }
        assertEquals(last.plusDays(3), chart.closes.timeAt(122));
        assertEquals(2170.00f, value(chart, ".open", 122), 0.001);

        // a quote at the very start of a period two on belongs to that period
        quote(last.plusDays(5), "2171.00");
        assertEquals(125, chart.closes.count());
        assertEquals(last.plusDays(5), chart.closes.lastTime());
        assertEquals(2170.00f, chart.closes.valueAt(123), 0.001);
    }

    @Test
    public void eachPeriodCodeStepsToTheStartOfTheNextBar() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        Period[] steps = {Period.minutes(1), Period.hours(1), Period.days(1), Period.weeks(1), Period.months(1),
                Period.minutes(5), Period.minutes(15), Period.minutes(30), Period.hours(2), Period.hours(4)};
        for (int code = 1; code <= 10; code++) {
            c.scaleValue = code;
            DateTime next = chart.closes.lastTime().plus(steps[code - 1]);
            int count = chart.closes.count();
            quote(next.minusMillis(1), "2180.00");
            assertEquals("code " + code, count, chart.closes.count());
            quote(next, "2181.00");
            assertEquals("code " + code, count + 1, chart.closes.count());
            assertEquals("code " + code, next, chart.closes.lastTime());
        }
    }

    @Test
    public void latestPriceIsTheLastQuoteElseTheLastCloseElseMinusOne() throws Exception {
        open(false, null);
        assertEquals(-1.0, c.getLatestPrice(), 0);
        ChartFixture chart = f.load("XAUUSD", TimeScale.Daily).chart;
        assertEquals(2178.70, c.getLatestPrice(), 1e-9);
        quote(chart.closes.lastTime(), "2180.25");
        assertEquals(2180.25, c.getLatestPrice(), 1e-4);
    }

    @Test
    public void reloadingTheSymbolKeepsDrawingsAndAlertsWhileAnotherSymbolDropsThem() throws Exception {
        ChartFixture chart = open(false, "XAUUSD");
        chart.panel.drawables.add(new HorizontalLineDrawing(chart.panel));
        chart.panel.priceScale.labelRenderers.add(new TickLabel("alert", 2200, 2178.70f, 10));
        chart = f.load("XAUUSD", TimeScale.Daily).chart;
        assertEquals(2, f.recorder.completes);
        assertEquals(120, chart.closes.count());
        assertEquals(1, chart.panel.drawables.size());
        assertEquals(1, chart.panel.priceScale.labelRenderers.size());

        chart = f.load("EURUSD", TimeScale.Hourly).chart;
        assertEquals(4, chart.closes.count());
        assertSame(chart.closes, chart.view.getMasterDataSerie());
        assertEquals(0, chart.panel.drawables.size());
        assertEquals(0, chart.panel.priceScale.labelRenderers.size());
        assertEquals(4, chart.panel.priceScale.numberFormat.getMaximumFractionDigits());
        assertEquals(Periodicity.TAPeriodicityHour, chart.view.getDateScale().periodicity.unit);
        assertEquals(chart.closes.lastTime().plusHours(3), chart.view.getDateScale().end);
    }
}
