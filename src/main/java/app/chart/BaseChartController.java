/*
 * Base for a chart controller that loads price history and live quotes from one host.
 * changeSeries, getAvailableSymbols and setSecondSeries start background tasks that read and
 * replace this object's fields (dataSource, primarySeries, secondarySeries, quoteClient), call the
 * abstract loadSeries and loadSecondSeries hooks, and report back through the listener.
 * startLoader opens the quote feed with this object as its quote listener, and release closes it
 * and stops the loader.
 */
package app.chart;

import android.app.Activity;

import com.mfinance.chart.library.ChartController;
import com.mfinance.chart.library.ChartControllerListener;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

public abstract class BaseChartController implements QuoteListener, ChartController {
    final String host;
    final int historyPort;
    protected final int viewId;
    protected final Activity activity;
    protected ChartControllerListener listener;
    /**
     * Set by SeriesLoadTask after a non-empty load; isDataLoaded is true only once it is non-null.
     */
    protected SeriesData primarySeries = null;
    protected SeriesData secondarySeries = null;
    protected Plot plotType = Plot.Candle;
    protected int scaleValue;
    protected int upColor;
    protected int downColor;
    protected TimeRange timeRange = null;
    protected TimeScale timeScale = TimeScale.Daily;
    protected String currentSymbol = "";
    /**
     * -1.0 means no live price yet; getLatestPrice then falls back to the last close.
     */
    protected double latestPrice;
    HistoryLoader dataSource;
    /**
     * True when the last changeSeries asked for a symbol other than the one already shown.
     */
    boolean symbolChanged = false;
    RealtimeQuoteClient quoteClient;
    private final int quotePort;

    /**
     * The quote port defaults to the history port + 1, so 9000 gives 9001.
     */
    public BaseChartController(Activity activity, int viewId, String host, int historyPort) {
        this(activity, viewId, host, historyPort, historyPort + 1);
    }

    /**
     * viewId is the chart view's id. The history loader connects to host at historyPort, the quote
     * client to host at quotePort.
     */
    public BaseChartController(Activity activity, int viewId, String host, int historyPort, int quotePort) {
        this.quotePort = quotePort;
        this.activity = activity;
        this.host = host;
        this.historyPort = historyPort;
        this.viewId = viewId;
        this.latestPrice = -1.0;

        // init runs inside this constructor, before any subclass constructor body or subclass
        // field initializer runs; any Exception it throws is printed and swallowed.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getLatestPrice() {
        if (latestPrice != -1.0) {
            return latestPrice;
        }
        // Close entries are cast to Double, so the list must hold Double values; with no live
        // price and no closes the result is -1.0.
        if (primarySeries != null && primarySeries.closePrices.size() > 0) {
            return (Double) primarySeries.closePrices.get(primarySeries.closePrices.size() - 1);
        }
        return -1.0;
    }

    protected abstract void init();

    public final void setListener(ChartControllerListener chartControllerListener) {
        listener = chartControllerListener;
    }

    protected final void notifySecondSeriesComplete() {
        if (listener != null) {
            listener.onSetSecondSeriesComplete();
        }
    }

    protected final void notifyChangeSeriesComplete() {
        if (listener != null) {
            listener.onChangeSeriesComplete();
        }
    }

    @Override
    public void changeSeries(String symbol, TimeScale timeScale) {
        if (symbol == null || timeScale == null) {
            return;
        }
        try {
            // The comparison must come before currentSymbol is overwritten, or a change could
            // never be detected.
            if (symbol.equals(currentSymbol)) {
                symbolChanged = false;
            } else {
                symbolChanged = true;
            }

            currentSymbol = symbol;
            this.timeScale = timeScale;
            scaleValue = timeScale.getIntValue();

            // The quote client is unsubscribed and pointed at the new symbol before loading
            // starts; SeriesLoadTask subscribes it again only after a non-empty load.
            if (quoteClient != null) {
                quoteClient.subscribed = false;
                quoteClient.symbol = symbol;
            }

            new Thread(new SeriesLoadTask(this, symbol)).start();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ChangeSeriesFailTask(this));
        }
    }

    @Override
    public void getAvailableSymbols() {
        new Thread(new SymbolListLoader(this)).start();
    }

    @Override
    public boolean isDataLoaded() {
        return primarySeries != null;
    }

    @Override
    public void setSecondSeries(String symbol) {
        try {
            // A null symbol goes straight to loadSecondSeries on the calling thread with nothing
            // loaded; any other symbol is loaded on a new thread.
            if (symbol == null) {
                loadSecondSeries(symbol);
            } else {
                new Thread(new SecondSeriesLoadTask(this, symbol)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void loadSeries(String symbol, int scale, int digits);

    protected abstract void loadSecondSeries(String symbol);

    protected final void startLoader() {
        quoteClient = new RealtimeQuoteClient(host, quotePort);
        quoteClient.listener = this;
        new Thread(quoteClient).start();
    }

    @Override
    public void release() {
        if (quoteClient != null) {
            try {
                if (quoteClient.socket != null) {
                    quoteClient.socket.close();
                }
            } catch (Exception e) {
            }
        }
        // Only the most recent loader is stopped, since each load task replaces dataSource.
        if (dataSource != null) {
            dataSource.stopWorker();
        }
    }
}
