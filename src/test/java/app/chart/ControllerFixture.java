package app.chart;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

import java.util.Date;

import org.robolectric.Robolectric;

/**
 * StockChartView behind its licence check, over a ChartView2 laid out in an activity: its
 * constructor runs up to the check, which refuses the test's package; init() has already handed the
 * instance to the view's drawing listener, where it is taken and started as the constructor does
 * after the check.
 */
final class ControllerFixture {
    static final int UP = Color.GREEN, DOWN = Color.RED;

    /** Also counts the overlay and drawing callbacks. */
    static final class Recorder extends NetworkJobsTest.Recorder {
        volatile int seconds;
        int drawn;

        @Override public void onSetSecondSeriesComplete() { seconds++; }
        @Override public void onStartDrawLineComplete() { drawn++; }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Recorder recorder = new Recorder();
    final StockChartView controller;
    ChartFixture chart;

    /** Showing the given range; with live quotes when asked: they move the loaded bars under a test's feet. */
    ControllerFixture(boolean quotes, TimeRange range) throws Exception {
        ChartView2 view = new ChartView2(activity, null);
        view.setId(Screens.ID);
        activity.setContentView(view, new ViewGroup.LayoutParams(800, 600));
        int port = Screens.port();
        try {
            new StockChartView(activity, Screens.ID, "127.0.0.1", port, port + 1, UP, DOWN, Plot.Candle, range);
            throw new AssertionError("the licence check let the test package pass");
        } catch (Exception refused) {
        }
        controller = ((DrawCompleteNotifier) view.getUserDrawingListener()).owner;
        if (quotes) {
            controller.startLoader();
        }
        controller.setListener(recorder);
    }

    /** Asks for a symbol's bars as a host does and waits for the callback. */
    ControllerFixture load(String symbol, TimeScale scale) throws Exception {
        int completes = recorder.completes, fails = recorder.fails;
        controller.changeSeries(symbol, scale);
        NetworkJobsTest.await(() -> recorder.completes > completes || recorder.fails > fails);
        if (recorder.completes > completes) {
            chart = new ChartFixture(controller);
        }
        return this;
    }

    /**
     * Daily bars of ChartFixture's walk, as changeSeries(symbol, Daily) asks for them and
     * SeriesLoadTask hands them to loadSeries; then the main looper runs what the load posted.
     */
    ControllerFixture load(String symbol, int count) {
        controller.symbolChanged = !symbol.equals(controller.currentSymbol);
        controller.currentSymbol = symbol;
        controller.scaleValue = TimeScale.Daily.getIntValue();
        SeriesData series = new MinuteRounder();
        series.symbol = symbol;
        series.decimals = 4;
        for (OhlcBar bar : ChartFixture.bars(count)) {
            series.timestamps.add(new Date(bar.time.getMillis()));
            series.openPrices.add((double) bar.open);
            series.highPrices.add((double) bar.high);
            series.lowPrices.add((double) bar.low);
            series.closePrices.add((double) bar.close);
        }
        controller.primarySeries = series;
        // on the UI thread, so ChangeRangeTask runs at once
        controller.loadSeries(symbol, controller.scaleValue, series.decimals);
        ChartFixture.idle(20);
        chart = new ChartFixture(controller);
        return this;
    }
}
