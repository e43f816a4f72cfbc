/*
 * Builds a Robolectric-hosted chart for pixel and gesture checks, either from seeded random bars
 * or around a controller that is already loaded. The count constructor styles the panel, loads an
 * OHLCV map, and sets a date window before reset. draw measures, lays out and renders the view at
 * 800 by 600 into a new bitmap. The gesture helpers send synthetic MotionEvents straight to
 * onTouchEvent. They share downTime and a time clock that only moves forward, so each event is
 * later than the one before it.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * A ChartView2 set up and loaded the way StockChartView does it (init, applySeries, changePlot,
 * changeTimeRange), laid out and drawn at 800 x 600.
 */
final class ChartFixture {
    static final DateTime FIRST = new DateTime(2024, 1, 2, 0, 0, DateTimeZone.UTC);

    final ChartView2 view;
    final ChartPanel panel;
    final Map map;
    final Series closes;
    private long downTime;
    /**
     * Each event adds 20 ms and each gesture start adds 100 ms, so event times strictly increase
     * across the whole fixture.
     */
    private long time = SystemClock.uptimeMillis();

    /** Weekday bars of a seeded random walk around 100. */
    static ArrayList<OhlcBar> bars(int count) {
        ArrayList<OhlcBar> bars = new ArrayList<>();
        // The fixed seed makes every run produce the same walk and the same pixels.
        Random random = new Random(7);
        float price = 100;
        DateTime time = FIRST;
        for (int i = 0; i < count; i++) {
            float close = price + (float) random.nextGaussian() * 2;
            // Open is the previous close. High is at least max(open, close) plus up to 2, and low
            // is at most min(open, close) minus up to 2, so every bar's range contains its open
            // and close.
            OhlcBar bar = new OhlcBar(price, Math.max(price, close) + random.nextFloat() * 2,
                    Math.min(price, close) - random.nextFloat() * 2, close);
            bar.time = time;
            bars.add(bar);
            price = close;
            // Joda numbers Friday as 5, so Friday steps 3 days to Monday. Starting on a weekday,
            // every bar therefore lands on a weekday.
            time = time.plusDays(time.getDayOfWeek() == 5 ? 3 : 1);
        }
        return bars;
    }

    ChartFixture(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ChartView2(activity, null);
        panel = (ChartPanel) view.getChartPanels().panels.get(0);
        int grey = Color.rgb(200, 200, 200);
        view.getDateScalePanel().padding.set(5, 0, 0);
        view.getDateScalePanel().tickSpacing = 60;
        view.getDateScalePanel().labelStyle.color = grey;
        view.getYScale().style.color = grey;
        view.getYScale().style.fontSize = 10;
        panel.gridPainter.pen = new LineStyle(Color.rgb(50, 50, 50), 1);
        panel.heightRatio = 0.2f;
        view.getCrosshair().chart = panel;
        panel.moveMode = PanelMoveMode.SCXPanelMove;
        panel.scaleMode = AutoScaleMode.MANUAL;
        panel.priceScale.series.add(new PlotStyle(10));

        map = ChartView2.createOhlcvMap(bars(count), "EURUSD");
        closes = (Series) map.get(".close");
        ArrayList master = new ArrayList();
        master.add(closes);
        view.setMasterDataSeries(master);
        view.getDateScale().periodicity = new Periodicity2(1, Periodicity.TAPeriodicityDay);
        ((PlotStyle) panel.priceScale.series.get(0)).lineOffset = closes.valueAt(count - 1);
        plot(new CandleSeries(map));
        // the last 50 bars and three empty days
        view.getDateScale().start = closes.timeAt(count - 51);
        view.getDateScale().end = closes.lastTime().plusDays(3);
        view.reset();
    }

    /** Over a controller's view and the bars it has loaded. */
    ChartFixture(StockChartView controller) {
        // The keys must match those createOhlcvMap produces, since ".close" is looked up here as
        // well.
        view = controller.chartView;
        panel = (ChartPanel) view.getChartPanels().panels.get(0);
        map = controller.seriesMap;
        closes = (Series) map.get(".close");
    }

    /** Puts the plot at element 0 of panel 0, as changePlot does. */
    void plot(BaseSeries series) {
        // Replaces only element 0, so overlays at index 1 and above survive a plot change.
        if (panel.elements.size() == 0) {
            panel.elements.add(series);
        } else {
            panel.elements.set(0, series);
        }
        panel.update();
        // Marks the view so that the next draw lays out again and the new plot is measured.
        view.markNeedsLayout();
    }

    Bitmap draw() {
        // EXACTLY specs force the 800 by 600 size, and layout must follow so that the children
        // have bounds before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    float x(int index) {
        // The result reflects the date scale as last laid out, so call draw first.
        return view.getDateScale().getXForIndex(index);
    }

    float y(float value) {
        return panel.priceScale.valueToY(value);
    }

    /** One finger: down, moves to each point in turn with a frame drawn after each, up. */
    void drag(float... xy) {
        downTime = time += 100;
        send(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Arguments come as x, y pairs and need an even count of at least two. drag(10, 20, 30,
        // 40) sends a down at 10,20, then a move and a frame at 30,40, then an up at 30,40 and a
        // frame.
        for (int i = 2; i < xy.length; i += 2) {
            send(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            draw();
        }
        // The up repeats the last point, so the final move and the release happen at the same
        // place.
        send(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        draw();
    }

    void tap(float x, float y) {
        // Down and up share downTime and are 20 ms apart.
        downTime = time += 100;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap, then the wait that confirms it as a single tap (the double-tap timeout), and a frame. */
    void singleTap(float x, float y) {
        tap(x, y);
        idle(400);
        draw();
    }

    /** Two taps within the double-tap timeout, then the same wait and a frame. */
    void doubleTap(float x, float y) {
        tap(x, y);
        tap(x, y);
        idle(400);
        draw();
    }

    /** Two fingers on a horizontal line through y, spread from one span to another around x. */
    void pinch(float x, float y, float fromSpan, float toSpan) {
        downTime = time += 100;
        send(MotionEvent.ACTION_DOWN, x - fromSpan / 2, y);
        // The pointer index shifted into the action marks pointer 1 as the finger going down,
        // while pointer 0 stays at x - fromSpan / 2.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, fromSpan);
        for (int i = 1; i <= 5; i++) {
            // The span moves in five equal steps. From 100 to 200 this gives 120, 140, 160, 180
            // and 200.
            send(MotionEvent.ACTION_MOVE, x, y, fromSpan + (toSpan - fromSpan) * i / 5);
            draw();
        }
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, toSpan);
        // After pointer 1 lifts, the last up uses pointer 0's final place, x - toSpan / 2.
        send(MotionEvent.ACTION_UP, x - toSpan / 2, y);
        draw();
    }

    /** Runs what falls due on the main looper in the next millis. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void send(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time += 20, action, x, y, 0);
        view.onTouchEvent(event);
        // Recycling returns the event to the pool, so the view must not keep a reference to it
        // after onTouchEvent.
        event.recycle();
    }

    private void send(int action, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers at x - span/2 and x + span/2, with meta and button state, device, edge
        // flags, source and flags all 0 and precision 1.
        MotionEvent event = MotionEvent.obtain(downTime, time += 20, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
