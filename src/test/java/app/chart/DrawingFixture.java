package app.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mfinance.chart.library.ChartControllerListener;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * A StockChartView behind its licence check: the constructor is refused, the instance is taken from
 * the drawing listener its init() handed to the view, then started and loaded with 120 daily bars as
 * SeriesLoadTask loads them. The view is laid out and drawn at 800 x 600.
 */
final class DrawingFixture implements ChartControllerListener {
    final StockChartView chart;
    final ChartView2 view;
    final ChartPanel panel;
    final Series closes;
    int drawn;
    private long downTime;

    DrawingFixture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView2 made = new ChartView2(activity, null);
        made.setId(2);
        activity.setContentView(made, new ViewGroup.LayoutParams(800, 600));
        try {
            new StockChartView(activity, 2, "127.0.0.1", Screens.port(), Color.GREEN, Color.RED, Plot.Candle, TimeRange.ConstantRange);
        } catch (Exception refused) {
        }
        view = made;
        chart = ((DrawCompleteNotifier) view.getUserDrawingListener()).owner;
        chart.setListener(this);
        chart.startLoader();
        // changeSeries("EURUSD", Daily), then SeriesLoadTask's load
        chart.symbolChanged = true;
        chart.currentSymbol = "EURUSD";
        chart.scaleValue = TimeScale.Daily.getIntValue();
        MinuteRounder data = new MinuteRounder();
        for (OhlcBar bar : ChartFixture.bars(120)) {
            data.openPrices.add((double) bar.open);
            data.highPrices.add((double) bar.high);
            data.lowPrices.add((double) bar.low);
            data.closePrices.add((double) bar.close);
            data.timestamps.add(bar.time.getMillis());
        }
        data.symbol = "EURUSD";
        chart.primarySeries = data;
        chart.loadSeries("EURUSD", chart.scaleValue, 4);
        idle(20);
        panel = (ChartPanel) view.getChartPanels().panels.get(0);
        closes = (Series) chart.seriesMap.get(".close");
        draw();
    }

    Bitmap draw() {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    float x(int index) {
        return view.getDateScale().getXForIndex(index);
    }

    float y(float price) {
        return panel.priceScale.valueToY(price);
    }

    /** A finger down and up, then the wait that confirms a single tap, and a frame. */
    void tap(float x, float y) {
        press(x, y);
        idle(400);
        draw();
    }

    void doubleTap(float x, float y) {
        press(x, y);
        idle(100);
        press(x, y);
        idle(400);
        draw();
    }

    /** Down, moves through each point in turn with a frame drawn after each, up. */
    void drag(float... xy) {
        downTime = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            send(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            draw();
        }
        send(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        idle(400);
        draw();
    }

    private void press(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        send(MotionEvent.ACTION_UP, x, y);
    }

    private void send(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onChangeSeriesComplete() {
    }

    @Override
    public void onChangeSeriesFail() {
    }

    @Override
    public void onSetSecondSeriesComplete() {
    }

    @Override
    public void onGetAvailableSymbolsComplete(String[] symbols) {
    }

    @Override
    public void onStartDrawLineComplete() {
        drawn++;
    }
}
