/*
 * Tests ChartScreen, opened through Screens over a ChartView inside a Robolectric activity. Some
 * tests load bars from the servers with changeSeries and wait on a Recorder listener; others hand
 * SeriesData straight to loadSeries and idle the main looper. Each test draws the ChartCanvas
 * child into an 800×500 bitmap. The pixel helpers count colours by leaning or tolerance rather
 * than exact match. Positions are compared through the presenter's PriceScale, ChartData's range
 * and getBarX. Touches are synthetic MotionEvents dispatched to the canvas. open() must run first,
 * since view, data and canvas() all come from the screen it creates.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.mfinance.android.chart.view.ChartView;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeScale;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ChartScreen behind its licence check (Screens), over its ChartView in an activity: its jobs
 * against the stand-in servers, then the rules they rest on with bars handed to loadSeries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
    /**
     * UP and DOWN are handed to Screens.open as the candle colours, and like() uses them as keys.
     * BACKGROUND is only ever compared with a tolerance.
     */
    static final int W = 800, H = 500, UP = Color.GREEN, DOWN = Color.RED, BACKGROUND = Color.rgb(0, 21, 52);

    Activity activity;
    ChartScreen screen;
    ChartView view;
    ChartData data;
    SeriesData series;
    /**
     * The Recorder is the screen's listener. Its completes and fails counters are what load and
     * the failure check wait on.
     */
    final NetworkJobsTest.Recorder recorder = new NetworkJobsTest.Recorder();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void release() {
        // Every test calls load, so screen is set by the time this runs. open() also releases an
        // earlier screen when a test loads twice.
        screen.release();
    }

    void open() throws Exception {
        if (screen != null) screen.release();
        screen = Screens.open(activity, W, H, UP, DOWN);
        screen.setListener(recorder);
        view = screen.chartView;
        data = screen.chartData;
    }

    /** The symbol's daily bars from the stand-in, asked for as a host does; waits for the layout. */
    void load(String symbol) throws Exception {
        open();
        screen.changeSeries(symbol, TimeScale.Daily);
        // The wait lasts until a load has completed and the canvas has a nonzero width. Only then
        // do draw(), getBarX and valueToPixel work on a laid-out chart.
        NetworkJobsTest.await(() -> recorder.completes > 0 && canvas() != null && canvas().getWidth() > 0);
        series = screen.primarySeries;
    }

    /** Bars handed to loadSeries as SeriesLoadTask hands them, with two price digits. */
    void load(SeriesData s, int periodCode) throws Exception {
        open();
        // The bars go into primarySeries before loadSeries runs. Idling the main looper then runs
        // what was posted, so the test sees the finished layout without waiting.
        screen.primarySeries = series = s;
        screen.loadSeries("T", periodCode, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bars of a seeded random walk, one per step of the given calendar field. */
    static SeriesData bars(int count, int step) {
        SeriesData s = new MinuteRounder();
        // The fixed seed makes the same walk every run. That keeps the exact window starts and
        // pixel checks asserted below stable.
        Random random = new Random(7);
        Calendar time = Calendar.getInstance();
        time.set(2024, 0, 1, 9, 0, 0);
        double close = 100;
        for (int i = 0; i < count; i++) {
            // The open drifts from the previous close with a deviation of 0.5, and the close moves
            // a further 2. The high and low extend up to 1.5 beyond the body, so the high is never
            // below the open or close and the low never above them.
            double open = close + random.nextGaussian() * 0.5;
            close = open + random.nextGaussian() * 2;
            s.timestamps.add(time.getTime());
            s.openPrices.add(open);
            s.highPrices.add(Math.max(open, close) + random.nextDouble() * 1.5);
            s.lowPrices.add(Math.min(open, close) - random.nextDouble() * 1.5);
            s.closePrices.add(close);
            time.add(step, 1);
        }
        return s;
    }

    ChartCanvas canvas() {
        return (ChartCanvas) view.getChildAt(0);
    }

    Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(bitmap));
        return bitmap;
    }

    ChartItem panel() {
        return canvas().getPresenter();
    }

    PriceScale scale() {
        return panel().getPriceScale();
    }

    double price(ArrayList prices, int index) {
        return (Double) prices.get(index);
    }

    /** Whether the pixel leans to the colour: green or red over the other channels, white as a light grey, else within 60. */
    static boolean like(int p, int color) {
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        // Example: rgb(20, 200, 30) is like UP, because 200 exceeds both 20 + 60 and 30 + 40. DOWN
        // also needs blue below 35, so a pinkish red does not count.
        if (color == UP) return g > r + 60 && g > b + 40;
        if (color == DOWN) return r > g + 60 && r > b + 40 && b < 35;
        if (color == Color.WHITE) return Math.min(r, Math.min(g, b)) > 90;
        return Math.abs(r - Color.red(color)) + Math.abs(g - Color.green(color)) + Math.abs(b - Color.blue(color)) < 60;
    }

    /** Pixels like the colour in the box x0..x1, y0..y1. */
    static int count(Bitmap b, int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        // Rows are clamped to the bitmap's height, but columns are not, so callers must keep
        // x0..x1 inside 0..799.
        for (int y = Math.max(0, y0); y <= Math.min(H - 1, y1); y++) {
            for (int x = x0; x <= x1; x++) {
                if (like(b.getPixel(x, y), color)) n++;
            }
        }
        return n;
    }

    void touch(int action, int x, int y) {
        canvas().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Down at from, a move to to, up there: a tap when from is to. */
    void drag(int from, int to, int y) {
        touch(MotionEvent.ACTION_DOWN, from, y);
        touch(MotionEvent.ACTION_MOVE, to, y);
        touch(MotionEvent.ACTION_UP, to, y);
    }

    void twoFingers(int action, int x0, int x1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = x0;
        at[1].x = x1;
        at[0].y = at[1].y = 200;
        // Both pointers sit at y 200 with ids 0 and 1. The count argument of 2 makes this a
        // two-finger event.
        canvas().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void pinch(int from, int to) {
        // The fingers stay symmetric about x 400, using integer halves. For example, pinch(100,
        // 300) puts them down at 350 and 450, moves them to 250 and 550, then lifts pointer 1
        // before pointer 0.
        touch(MotionEvent.ACTION_DOWN, 400 - from / 2, 200);
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - from / 2, 400 + from / 2);
        twoFingers(MotionEvent.ACTION_MOVE, 400 - to / 2, 400 + to / 2);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - to / 2, 400 + to / 2);
        touch(MotionEvent.ACTION_UP, 400 - to / 2, 200);
    }

    /** Rows from y0 to y1 with a pixel like the colour between x0 and x1. */
    static int rows(Bitmap b, int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        for (int y = y0; y <= y1; y++) {
            if (count(b, x0, y, x1, y, color) > 0) n++;
        }
        return n;
    }

    @Test
    public void barsLoadedFromTheServerAreDrawnInTheCanvasOnceHeardAndStayOnAnUnknownSymbol() throws Exception {
        load("XAUUSD");
        assertEquals(1, recorder.completes);
        assertEquals(120, series.closePrices.size());
        Bitmap b = draw();
        Window window = data.range;
        // With 120 bars the window ends on bar 119 and starts 710 / 12 = 59 bars earlier, with
        // integer division, so it covers bars 61..119.
        assertEquals(120 - 710 / 12, window.start);
        assertEquals(119, window.end);
        for (int bar = window.start; bar <= window.end; bar++) {
            int high = scale().valueToPixel(price(series.highPrices, bar));
            int low = scale().valueToPixel(price(series.lowPrices, bar));
            int x = data.getBarX(bar);
            // Every row strictly between a bar's high and low pixel must hold an up or down pixel
            // within 3 px of the bar's x. No up colour may appear above the high, and no down
            // colour below the low, beyond 3 px margins.
            int drawn = rows(b, x - 3, high + 1, x + 3, low - 1, UP) + rows(b, x - 3, high + 1, x + 3, low - 1, DOWN);
            assertTrue("bar " + bar, drawn >= low - high - 1);
            assertEquals(0, count(b, x - 3, panel().properties.secondStart, x + 3, high - 3, UP) + count(b, x - 3, low + 3, x + 3, panel().properties.secondEnd, DOWN));
        }

        screen.changeSeries("ZZZQQQ", TimeScale.Daily);
        // The unknown symbol fails, but the bars from the earlier load stay in place and keep
        // responding to gestures.
        NetworkJobsTest.await(() -> recorder.fails == 1);
        // the chart keeps its bars: a pinch widens the window over them
        assertEquals(120, series.closePrices.size());
        int length = data.range.length;
        pinch(300, 100);
        assertTrue(data.range.length > length);
        b = draw();
        assertTrue(count(b, 10, 0, 710, H - 60, UP) + count(b, 10, 0, 710, H - 60, DOWN) > 1000);
    }

    @Test
    public void eachPlotIsDrawnInItsColours() throws Exception {
        load("XAUUSD");
        Window window = data.range;
        int rising = -1, falling = -1, highest = window.start;
        // The scan keeps the last rising bar in the window, the last falling bar and the bar with
        // the highest close. It starts at window.start + 1 so that bar - 1 is always a real bar.
        for (int bar = window.start + 1; bar <= window.end; bar++) {
            double open = price(series.openPrices, bar), close = price(series.closePrices, bar), before = price(series.closePrices, bar - 1);
            if (close > open && close > before) rising = bar;
            if (close < open && close < before) falling = bar;
            if (close > price(series.closePrices, highest)) highest = bar;
        }
        int top = panel().properties.secondStart, bottom = panel().properties.secondEnd;
        int upX = data.getBarX(rising), downX = data.getBarX(falling);

        Bitmap b = draw();
        assertTrue(count(b, upX - 3, top, upX + 3, bottom, UP) > 0);
        assertEquals(0, count(b, upX - 3, top, upX + 3, bottom, DOWN));
        assertTrue(count(b, downX - 3, top, downX + 3, bottom, DOWN) > 0);
        assertEquals(0, count(b, downX - 3, top, downX + 3, bottom, UP));

        screen.changePlot(Plot.OHLC);
        b = draw();
        int upClose = scale().valueToPixel(price(series.closePrices, rising));
        int downClose = scale().valueToPixel(price(series.closePrices, falling));
        // In OHLC mode the close tick lies one or two pixels right of the bar's x, at the close's
        // row. Each bar stays in its own colour.
        assertTrue(count(b, upX + 1, upClose - 1, upX + 2, upClose, UP) > 0);
        assertEquals(0, count(b, upX - 3, top, upX + 3, bottom, DOWN));
        assertTrue(count(b, downX + 1, downClose - 1, downX + 2, downClose, DOWN) > 0);
        assertEquals(0, count(b, downX - 3, top, downX + 3, bottom, UP));

        screen.changePlot(Plot.Line);
        b = draw();
        // The line plot uses neither candle colour. In the column 2 px left of the highest close,
        // more than 30 of the 38 rows below the line are not background. At most 2 rows above it
        // are not background.
        assertEquals(0, count(b, 10, top, 710, bottom, UP) + count(b, 10, top, 710, bottom, DOWN));
        int x = data.getBarX(highest) - 2, close = scale().valueToPixel(price(series.closePrices, highest));
        int above = Math.max(top, close - 40);
        assertTrue(close + 40 - close - 3 + 1 - count(b, x, close + 3, x, close + 40, BACKGROUND) > 30);
        assertTrue(close - 3 - above + 1 - count(b, x, above, x, close - 3, BACKGROUND) <= 2);
    }

    /** Rows y - 1 and y: pixels of the price line's dashes, red with a blue tint. */
    static int dashes(Bitmap b, int y) {
        int n = 0;
        // Only rows y - 1 and y are scanned, across x 10..710, which is where the dashes sit
        // around the marker's y.
        for (int row = y - 1; row <= y; row++) {
            for (int x = 10; x <= 710; x++) {
                int p = b.getPixel(x, row);
                if (Color.red(p) > 100 && Color.green(p) < 40 && Color.blue(p) > 40) n++;
            }
        }
        return n;
    }

    @Test
    public void aQuoteMovesThePriceLine() throws Exception {
        load("EURUSD");
        PriceMarker marker = (PriceMarker) view.mainLayer;
        double close = price(series.closePrices, 5);
        int closeY = scale().valueToPixel(close);
        // The wait lasts until a quote moves the marker more than 3 px away from bar 5's close.
        NetworkJobsTest.await(() -> Math.abs(marker.y - closeY) > 3);
        // a bid of the stand-in's walk: whole ticks, at most 50 from the last close
        assertEquals(Math.round(marker.price * 1e4), marker.price * 1e4, 1e-6);
        assertEquals(close, marker.price, 0.005);
        assertEquals(scale().valueToPixel(marker.price), marker.y);
        assertEquals(marker.price, screen.getLatestPrice(), 0);
        Bitmap b = draw();
        assertTrue(dashes(b, marker.y) > 300);
        assertEquals(0, dashes(b, closeY));
    }

    @Test
    public void dragScrollsAndScrollBarTapJumps() throws Exception {
        load("XAUUSD");
        int start = data.range.start, length = data.range.length;
        drag(300, 420, 200);
        // Dragging 120 px to the right moves the start back 10 bars, which is 12 px per bar, and
        // the length stays the same.
        assertEquals(start - 10, data.range.start);
        assertEquals(length, data.range.length);

        int x = 10 + 710 / 4;
        // A tap one quarter of the way along the scroll bar, at row H - 10, jumps the start to bar
        // 30 of 120, within 1.
        drag(x, x, H - 10);
        assertEquals(30, data.range.start, 1);
        assertEquals(length, data.range.length);

        ChartStyle bar = canvas().scrollBar;
        Bitmap b = draw();
        int y = bar.top + bar.barHeight * 3 / 2;
        assertEquals(Color.LTGRAY, b.getPixel(bar.thumbLeft + bar.thumbWidth / 2, y));
        // The thumb's centre is light grey, and 20 px to its left the bitmap is untouched at 0.
        assertEquals(0, b.getPixel(bar.thumbLeft - 20, y));
    }

    @Test
    public void pinchNarrowsOrWidensTheWindow() throws Exception {
        load("XAUUSD");
        int length = data.range.length;
        pinch(100, 300);
        assertTrue(data.range.length < length);
        int narrow = data.range.length;
        pinch(300, 100);
        assertTrue(data.range.length > narrow);
    }

    @Test
    public void touchShowsTheCrosshairBoxWithThatBarsOhlc() throws Exception {
        load("XAUUSD");
        CandleInfo crosshair = screen.crosshair;
        assertFalse(crosshair.visible);
        int bar = data.range.start + 20;
        touch(MotionEvent.ACTION_DOWN, data.getBarX(bar), 200);
        assertTrue(crosshair.visible);
        assertEquals(bar, crosshair.dataIndex);
        assertEquals(price(series.openPrices, bar), crosshair.open, 0);
        assertEquals(price(series.highPrices, bar), crosshair.high, 0);
        assertEquals(price(series.lowPrices, bar), crosshair.low, 0);
        assertEquals(price(series.closePrices, bar), crosshair.close, 0);
        // The crosshair's price is the value at the touched row, so it maps back to y 200 within a
        // pixel.
        assertEquals(200, scale().valueToPixel(crosshair.price), 1);

        Bitmap b = draw();
        int box = b.getPixel(165, 25);
        // The box pixel is bluish but darker in blue than the background. The white count below is
        // its text.
        assertTrue(Color.blue(box) < Color.blue(BACKGROUND) && Color.blue(box) > 0);
        assertTrue(count(b, 40, 30, 165, 130, Color.WHITE) > 100);
        assertTrue(count(b, data.getBarX(bar) - 1, 150, data.getBarX(bar), 300, Color.WHITE) > 0);
    }

    void assertInside() {
        assertTrue(data.range.start >= 0);
        assertTrue(data.range.end <= 199);
    }

    @Test
    public void theVisibleWindowStaysWithinTheBars() throws Exception {
        // Taps near both ends of the scroll bar clamp the start to 141 and 2. A 400 px drag to the
        // right clamps at 0, and a 780 px drag to the left clamps at 200 - 59. The length of 59
        // never changes.
        load(bars(200, Calendar.DAY_OF_MONTH), 3);
        drag(720, 720, H - 10);
        assertEquals(141, data.range.start);
        drag(20, 20, H - 10);
        assertEquals(2, data.range.start);
        drag(200, 600, 200);
        assertEquals(0, data.range.start);
        assertEquals(59, data.range.length);
        drag(470, 470, H - 10);
        assertEquals(129, data.range.start);
        drag(790, 10, 200);
        assertEquals(200 - 59, data.range.start);
        assertEquals(59, data.range.length);

        for (int i = 0; i < 2; i++) {
            // Two spreads narrow the window to 4 bars. Five pinches inward then widen it to all
            // 200 bars from bar 0. The window never leaves bars 0..199.
            pinch(100, 700);
            assertInside();
        }
        assertEquals(4, data.range.length);
        for (int i = 0; i < 5; i++) {
            pinch(700, 100);
            assertInside();
        }
        assertEquals(0, data.range.start);
        assertEquals(200, data.range.length);

        // With 30 bars, fewer than a full window, all of them show from bar 0.
        load(bars(30, Calendar.DAY_OF_MONTH), 3);
        assertEquals(0, data.range.start);
        assertEquals(30, data.range.length);
    }

    @Test
    public void aNarrowerViewLaysAllItsBarsInsideThePanel() throws Exception {
        load(bars(30, Calendar.DAY_OF_MONTH), 3);
        // A narrower layout of 600 px must still end bar 29 at or before firstEnd, with no candle
        // colour to the right of the plot.
        view.layout(0, 0, 600, H);
        RangePair area = panel().properties;
        assertEquals(30, data.range.length);
        assertTrue(data.barEnds[29] <= area.firstEnd);
        Bitmap b = draw();
        assertEquals(0, count(b, area.firstEnd + 1, area.secondStart, 599, area.secondEnd, UP)
                + count(b, area.firstEnd + 1, area.secondStart, 599, area.secondEnd, DOWN));
    }

    @Test
    public void pricesMapToPixelsAndTenLabelsSpanTheWindow() throws Exception {
        load(bars(200, Calendar.DAY_OF_MONTH), 3);
        double max = 0, min = Double.MAX_VALUE;
        for (int bar = data.range.start; bar <= data.range.end; bar++) {
            max = Math.max(max, price(series.highPrices, bar));
            min = Math.min(min, price(series.lowPrices, bar));
        }
        PriceScale scale = scale();
        RangePair area = panel().properties;
        assertEquals(max, scale.maxValue, 0);
        assertEquals(min, scale.minValue, 0);
        // The padding is secondLength / 11 with integer division. The highest high maps padding
        // pixels below the top, the lowest low padding pixels above the bottom, and their midpoint
        // to the middle.
        assertEquals(area.secondLength / 11, scale.padding);
        assertEquals(area.secondStart + scale.padding, scale.valueToPixel(max));
        assertEquals(area.secondStart + area.secondLength - scale.padding, scale.valueToPixel(min));
        assertEquals(area.secondStart + area.secondLength / 2, scale.valueToPixel((max + min) / 2));

        DecimalFormat format = new DecimalFormat("0.00");
        assertEquals(10, scale.labels.length);
        Bitmap b = draw();
        for (int i = 0; i < 10; i++) {
            // The ten labels step evenly from the max down to the min with two decimals, matching
            // the two digits given to loadSeries.
            assertEquals(format.format(max - (max - min) / 9 * i), scale.labels[i]);
            int y = scale.labelPositions[i];
            // Label positions step by (secondLength - 2 * padding) / 9 with integer division. The
            // last label is instead checked against secondEnd - padding, which that stepping can
            // fall short of.
            if (i < 9) assertEquals(area.secondStart + scale.padding + (area.secondLength - 2 * scale.padding) / 9 * i, y);
            assertTrue(count(b, area.firstEnd + 6, y - 12, W - 1, y + 4, Color.WHITE) > 20);
        }
        assertEquals(area.secondEnd - scale.padding, scale.labelPositions[9]);
    }

    @Test
    public void aDateRepeatedOnTheTimeAxisIsLeftBlankAndTwoHourBarsShowTheirHour() throws Exception {
        load(bars(200, Calendar.HOUR_OF_DAY), 3);
        String[] labels = data.axis.labels;
        String day = "";
        for (int i = 0; i < labels.length; i++) {
            String date = (String) data.axis.formattedDates.get(data.range.start + i);
            // Because day starts empty, the first label always shows its date. A later label is
            // blank only when its formatted date matches the previous bar's.
            assertEquals(date.equals(day) ? "" : date, labels[i]);
            day = date;
        }
        load(bars(30, Calendar.HOUR_OF_DAY), 9);
        // bars() starts at hour 9, so with period code 9 the first label shows the hour, "09".
        assertEquals("09", data.axis.labels[0]);
    }

    @Test
    public void thePriceLineStaysAtItsPriceFromTheFirstLayoutOnAsTheScaleChanges() throws Exception {
        load(bars(200, Calendar.DAY_OF_MONTH), 3);
        double last = price(series.closePrices, 199);
        int y = scale().valueToPixel(last);
        assertTrue(dashes(draw(), y) > 300);

        // Scrolling changes the fitted scale, so the last close gets a new row, and the dashes
        // must follow it there.
        drag(300, 420, 200);
        assertTrue(scale().valueToPixel(last) != y);
        assertTrue(dashes(draw(), scale().valueToPixel(last)) > 300);
    }
}
