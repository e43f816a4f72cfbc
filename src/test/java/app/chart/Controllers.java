package app.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;

import java.io.IOException;
import java.util.Date;

import org.robolectric.Robolectric;

/**
 * StockChartView behind its licence check: a ChartView2 laid out in an activity under its id,
 * the constructor run until the check refuses the test's package (init() has handed the controller
 * to the view's drawing listener by then), and what follows the check, start(), called by hand.
 */
final class Controllers {
    static final int ID = 1;
    static final int UP = 0xFF00C000, DOWN = 0xFFE00000;

    /** A started controller whose servers are the stand-ins (Screens.port()). */
    static StockChartView open(Plot plot, TimeRange range) throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView2 view = new ChartView2(activity, null);
        view.setId(ID);
        activity.setContentView(view, new ViewGroup.LayoutParams(800, 600));
        try {
            new StockChartView(activity, ID, "127.0.0.1", Screens.port(), UP, DOWN, plot, range);
            throw new AssertionError("the licence check let the test's package through");
        } catch (Exception refused) {
            // the check throws after init()
        }
        StockChartView chart = ((DrawCompleteNotifier) view.getUserDrawingListener()).owner;
        // the constructor's body up to the check
        chart.dataSize = UP;
        chart.visibleCount = DOWN;
        chart.plotType = plot;
        chart.timeRange = range;
        chart.startLoader();
        return chart;
    }

    /** Daily bars handed to loadSeries as SeriesLoadTask does after a load (ChartFixture's walk). */
    static void load(StockChartView chart, String symbol, int count) {
        SeriesData series = new MinuteRounder();
        series.symbol = symbol;
        series.total = 4;
        for (OhlcBar bar : ChartFixture.bars(count)) {
            series.timestamps.add(new Date(bar.time.getMillis()));
            series.openPrices.add((double) bar.open);
            series.highPrices.add((double) bar.high);
            series.lowPrices.add((double) bar.low);
            series.closePrices.add((double) bar.close);
        }
        chart.primarySeries = series;
        chart.currentSymbol = symbol;
        chart.scaleValue = 3;
        // on the UI thread, so ChangeRangeTask runs at once
        chart.loadSeries(symbol, chart.scaleValue, series.total);
    }

    /** One frame at the activity's 800 x 600; a frame after markNeedsLayout lays the chart out. */
    static Bitmap draw(ChartView2 view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
