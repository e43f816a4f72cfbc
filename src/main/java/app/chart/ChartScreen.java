/*
 * Sets up a ChartView as stacked layers, each data object paired with a painter, and gives the
 * view and every chart data panel one shared EventBus. A RenderState holds the current price
 * renderer, and changePlot swaps it between candle, OHLC and line renderers. Series loads and live
 * quotes arrive on other threads and are posted to the UI thread as tasks that receive this
 * controller. The constructor must find the view before adding layers, and it only starts the
 * loader after the package-name check passes.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mfinance.android.chart.view.ChartView;
import com.mfinance.chart.library.Indicator;
import com.mfinance.chart.library.LineDrawing;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;

import java.util.Iterator;
import java.util.Locale;

public final class ChartScreen extends BaseChartController {

    final ChartData chartData;
    final ChartView chartView;
    private final EventBus eventBus;
    /**
     * Shared holder whose renderer field decides how prices are drawn; changePlot replaces it, and
     * the constructor starts it at the candle renderer.
     */
    final RenderState plotRenderer;
    private final CandleRenderer candleRenderer;
    private final OhlcRenderer ohlcRenderer;
    private final AreaRenderer lineRenderer;
    private final PriceMarker priceMarker;
    private final RangePainter rangePainter;
    private final PinchZoomHandler pinchZoomHandler;
    private final MarkerPainter markerPainter;
    private final ScrollHandler scrollHandler;
    private final LinePainter linePainter;
    final CandleInfo crosshair;
    private final CandlePainter candlePainter;
    final ChartDataSource chartModel;

    public ChartScreen(Activity activity, int viewId, String host, int historyPort, int upColor, int downColor, Plot plot) {
        super(activity, viewId, host, historyPort);
        this.upColor = upColor;
        this.downColor = downColor;
        this.plotType = plot;
        this.chartData = new ChartData();
        this.pinchZoomHandler = new PinchZoomHandler();
        this.rangePainter = new RangePainter();
        this.scrollHandler = new ScrollHandler();
        this.linePainter = new LinePainter();
        this.crosshair = new CandleInfo();
        // The painter is given true only when the default locale's language is "zh".
        this.candlePainter = new CandlePainter(Locale.getDefault().getLanguage().equals("zh"));
        this.priceMarker = new PriceMarker();
        this.markerPainter = new MarkerPainter();
        this.plotRenderer = new RenderState();
        this.lineRenderer = new AreaRenderer();
        this.ohlcRenderer = new OhlcRenderer(downColor, upColor);
        this.candleRenderer = new CandleRenderer(upColor, downColor);
        this.eventBus = new EventBus();
        this.chartModel = new ChartDataSource();
        // The view must exist before any layer is registered below, or addLayer and setEventBus
        // would be called on null.
        this.chartView = (ChartView) activity.findViewById(viewId);
        this.plotRenderer.renderer = this.candleRenderer;
        this.chartView.setEventBus(this.eventBus);
        this.chartView.addLayer(this.pinchZoomHandler, this.rangePainter);
        this.chartView.addLayer(this.scrollHandler, this.linePainter);
        this.chartView.addLayer(this.crosshair, this.candlePainter);
        // Register the price marker as the main layer and notify the listeners of its painter.
        ChartView view = this.chartView;
        PriceMarker marker = this.priceMarker;
        ChartPainter painter = this.markerPainter;
        // The main layer is set even when the marker is already registered; only the map entry and
        // the painter's data link are skipped for a duplicate.
        view.mainLayer = marker;
        if (!view.layers.containsKey(marker)) {
            view.layers.put(marker, painter);
            painter.data = marker;
        }
        // Listeners are told about the painter every time, including when the marker was already
        // present.
        Iterator<PainterListener> listeners = view.painterListeners.iterator();
        while (listeners.hasNext()) {
            listeners.next().onPainterAdded(painter);
        }
        ChartData chartData = this.chartData;
        EventBus eventBus = this.eventBus;
        // Chart data and each existing panel get the same bus the view uses, so their events and
        // the view's travel on one channel.
        chartData.listener = eventBus;
        Iterator<ChartItem> it = chartData.panels.iterator();
        while (it.hasNext()) {
            it.next().setContext(eventBus);
        }
        // Construction fails unless the application's package name starts with "com.example.", and
        // the loader is then never started.
        if (!activity.getApplicationContext().getPackageName().startsWith("com.example.")) {
            throw sneakyThrow(new Exception("Invaild license"));
        }
        startLoader();
    }

    @Override
    protected final void loadSeries(String instrument, int period, int decimals) {
        // Loading work is posted to the UI thread because Android views may only be touched there;
        // the task carries decimals, period and instrument.
        this.activity.runOnUiThread(new OutputTask(this, decimals, period, instrument));
    }

    @Override
    protected final void init() {
    }

    @Override
    protected final void loadSecondSeries(String instrument) {
    }

    @Override
    public final void onQuote(Quote quote) {
        // Quotes may arrive off the main thread, so the update is posted as a task rather than
        // applied here.
        this.activity.runOnUiThread(new PriceUpdateTask(this, quote));
    }

    @Override
    public final void setNewsOn(boolean newsOn) {
    }

    @Override
    public final void setYAxisFontSize(float yAxisFontSize) {
    }

    @Override
    public final void setAutoScale(boolean autoScale) {
    }

    @Override
    public final void setCrosshairOn(boolean crosshairOn) {
    }

    @Override
    public final void changePlot(Plot plot) {
        // A plot value that matches no case leaves the current renderer in place.
        switch (plot) {
            case Candle:
                this.plotRenderer.renderer = this.candleRenderer;
                break;
            case OHLC:
                this.plotRenderer.renderer = this.ohlcRenderer;
                break;
            case Line:
                this.plotRenderer.renderer = this.lineRenderer;
                break;
            default:
                break;
        }
        // Only direct children are invalidated; each redraws with the new renderer on its next
        // frame.
        for (int i = 0; i < this.chartView.getChildCount(); i++) {
            this.chartView.getChildAt(i).invalidate();
        }
    }

    @Override
    public final void changeTimeRange(TimeRange range) {
    }

    @Override
    public final void addIndicator(Indicator indicator) {
    }

    @Override
    public final void removeIndicator(Indicator indicator) {
    }

    @Override
    public final void removeAllIndicator() {
    }

    @Override
    public final void startDrawLine(LineDrawing line) {
    }

    @Override
    public final void stopDrawLine() {
    }

    @Override
    public final void removeSelectedDrawing() {
    }

    @Override
    public final void removeAllDrawing() {
    }

    @Override
    public final void addPriceAlert() {
    }

    @Override
    public final Bitmap getChartScreen() {
        // Callers always receive null here and must not expect a bitmap.
        return null;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable is rethrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) and have the
        // compiler treat that line as ending the method.
        throw (T) thrown;
    }
}
