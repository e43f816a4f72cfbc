/*
 * Shows one chart view under the fixed id CHART, then builds the stock chart controller bound to
 * that id from the intent's servers, with green and red colours, candles and three months. It
 * registers itself as listener and requests the intent's symbol at daily bars. status holds the
 * outcome: onCreate sets it, the series callbacks overwrite it, and ExampleRun reads it. If
 * construction fails, chart stays null, which onDestroy checks before releasing.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import app.chart.ChartView2;
import app.chart.StockChartView;

import com.mfinance.chart.library.ChartControllerListener;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

/**
 * Example host app: its layout holds a ChartView2; it creates StockChartView against the history
 * and quote servers named in its intent ("host", "historyPort", "quotePort"), sets a listener and
 * asks for the intent's "symbol" at daily bars, as an app does. Its package is not a licensed one, so
 * the controller's licence check refuses it, as it refuses any unlicensed app, and the chart stays
 * empty.
 */
public class ChartHost extends Activity implements ChartControllerListener {
    /**
     * Both the layout and StockChartView find the chart view by this id, and ExampleRun looks it
     * up the same way.
     */
    static final int CHART = 1;

    StockChartView chart;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        ChartView2 view = new ChartView2(this, null);
        view.setId(CHART);
        layout.addView(view);
        setContentView(layout);

        Intent intent = getIntent();
        try {
            // A missing port extra reads as 0 and a missing host as null; both are passed on
            // unchanged.
            chart = new StockChartView(this, CHART, intent.getStringExtra("host"), intent.getIntExtra("historyPort", 0),
                    intent.getIntExtra("quotePort", 0), Color.GREEN, Color.RED, Plot.Candle, TimeRange.ThreeMth);
            // The listener is registered before the first request so that request's completion or
            // failure callback can reach this activity.
            chart.setListener(this);
            chart.changeSeries(intent.getStringExtra("symbol"), TimeScale.Daily);
            status = "loading " + intent.getStringExtra("symbol");
        } catch (Exception refused) {
            // Reached when construction or either later call throws; if the constructor threw,
            // chart is still null.
            status = "the licence check refused this app (" + getPackageName() + "): no chart";
        }
        Log.i("ChartHost", status);
    }

    @Override
    protected void onDestroy() {
        if (chart != null) {
            chart.release();
        }
        super.onDestroy();
    }

    @Override
    public void onChangeSeriesComplete() {
        // The callbacks replace the status set in onCreate, reading the symbol again from the
        // intent rather than from a field.
        status = "showing " + getIntent().getStringExtra("symbol");
    }

    @Override
    public void onChangeSeriesFail() {
        status = "no bars for " + getIntent().getStringExtra("symbol");
    }

    @Override
    public void onSetSecondSeriesComplete() {
    }

    @Override
    public void onGetAvailableSymbolsComplete(String[] symbols) {
    }

    @Override
    public void onStartDrawLineComplete() {
    }
}
