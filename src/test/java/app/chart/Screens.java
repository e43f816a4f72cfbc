package app.chart;

import android.app.Activity;
import android.view.ViewGroup;

import com.mfinance.android.chart.view.ChartView;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeScale;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Locale;

import stubs.StandInServer;

/**
 * ChartScreen behind its licence check: made without its constructor, set up as the constructor
 * does up to the check over a ChartView laid out in the activity under its id, then started.
 */
final class Screens {
    static final int ID = 1;
    private static int port;

    /** The stand-in servers on a free port P and on P + 1, where ChartScreen looks for quotes. */
    static synchronized int port() throws IOException {
        for (int i = 0; port == 0; i++) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            try {
                StandInServer.start(port, port + 1);
            } catch (IOException taken) {
                port = 0;
                if (i == 5) throw taken;
            }
        }
        return port;
    }

    static ChartScreen open(Activity activity, int width, int height, int up, int down) throws Exception {
        ChartView view = new ChartView(activity, null);
        view.setId(ID);
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        ChartScreen s = (ChartScreen) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(ChartScreen.class);
        int historyPort = port();
        // BaseChartController(activity, ID, "127.0.0.1", historyPort): field initialisers, then its body
        s.timeScale = TimeScale.Daily;
        s.currentSymbol = "";
        set(s, "quotePort", historyPort + 1);
        set(s, "activity", activity);
        set(s, "host", "127.0.0.1");
        set(s, "historyPort", historyPort);
        set(s, "viewId", ID);
        s.latestPrice = -1.0;
        s.init();
        // ChartScreen(activity, ID, "127.0.0.1", historyPort, up, down, Plot.Candle) up to the check
        s.upColor = up;
        s.downColor = down;
        s.plotType = Plot.Candle;
        ChartData data = new ChartData();
        PinchZoomHandler pinch = new PinchZoomHandler();
        RangePainter range = new RangePainter();
        ScrollHandler scroll = new ScrollHandler();
        LinePainter line = new LinePainter();
        CandleInfo crosshair = new CandleInfo();
        CandlePainter box = new CandlePainter(Locale.getDefault().getLanguage().equals("zh"));
        PriceMarker marker = new PriceMarker();
        MarkerPainter painter = new MarkerPainter();
        RenderState plot = new RenderState();
        CandleRenderer candles;
        set(s, "chartData", data);
        set(s, "pinchZoomHandler", pinch);
        set(s, "rangePainter", range);
        set(s, "scrollHandler", scroll);
        set(s, "linePainter", line);
        set(s, "crosshair", crosshair);
        set(s, "candlePainter", box);
        set(s, "priceMarker", marker);
        set(s, "markerPainter", painter);
        set(s, "plotRenderer", plot);
        set(s, "lineRenderer", new AreaRenderer());
        set(s, "ohlcRenderer", new OhlcRenderer(down, up));
        set(s, "candleRenderer", candles = new CandleRenderer(up, down));
        EventBus bus = new EventBus();
        set(s, "eventBus", bus);
        set(s, "chartModel", new ChartDataSource());
        set(s, "chartView", view = (ChartView) activity.findViewById(ID));
        plot.renderer = candles;
        view.setEventBus(bus);
        view.addLayer(pinch, range);
        view.addLayer(scroll, line);
        view.addLayer(crosshair, box);
        view.mainLayer = marker;
        // the marker is new to the view: the constructor's put and notice are what addLayer does
        view.addLayer(marker, painter);
        data.listener = bus;
        for (Object panel : data.panels) {
            ((ChartItem) panel).setContext(bus);
        }
        // after the check
        s.startLoader();
        return s;
    }

    private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException inSuper) {
            }
        }
    }
}
