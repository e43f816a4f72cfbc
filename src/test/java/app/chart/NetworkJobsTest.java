/*
 * Robolectric tests that run `BaseChartController`'s network jobs against `StandInServer`. The
 * controller connects to it on loopback ports that are started once and shared by every test.
 * `Controller` replaces the series loading and quote hooks with fields that record what arrived,
 * and `Recorder` counts the listener callbacks. The jobs run on background threads and post
 * results to the main looper, so `await` must idle that looper until the recorded state appears.
 * The last test uses its own pair of server sockets so it can watch the client close its
 * connections.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.mfinance.chart.library.ChartControllerListener;
import com.mfinance.chart.library.Indicator;
import com.mfinance.chart.library.LineDrawing;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;
import com.mfinance.chart.library.TimeScale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * The network jobs as BaseChartController joins them, against the stand-in servers in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * History port at index 0 and quote port at index 1, started lazily on first use and kept for
     * all tests.
     */
    private static int[] ports;

    /** The real controllers' constructors end in the licence check; this one only records. */
    static class Controller extends BaseChartController {
        /**
         * Volatile so that `await`, polling on the test thread, sees a value written by whichever
         * thread ran the hook.
         */
        volatile String loaded;
        volatile String second;
        /**
         * Copy-on-write so quotes can keep arriving while a test iterates over the list.
         */
        final List<Quote> quotes = new CopyOnWriteArrayList<>();

        Controller(int historyPort, int quotePort) {
            super(Robolectric.buildActivity(Activity.class).setup().get(), 0, "127.0.0.1", historyPort, quotePort);
        }

        @Override protected void init() {}
        /**
         * Joins symbol, time frame code and data size into one string, so a test can check all
         * three, e.g. "EURUSD 3 4".
         */
        @Override protected void loadSeries(String symbol, int timeFrame, int dataSize) {
            loaded = symbol + " " + timeFrame + " " + dataSize;
        }
        @Override protected void loadSecondSeries(String symbol) { second = symbol; }
        @Override public void onQuote(Quote quote) { quotes.add(quote); }
        @Override public void changePlot(Plot plot) {}
        @Override public void changeTimeRange(TimeRange range) {}
        @Override public void addIndicator(Indicator indicator) {}
        @Override public void removeIndicator(Indicator indicator) {}
        @Override public void removeAllIndicator() {}
        @Override public void startDrawLine(LineDrawing drawing) {}
        @Override public void stopDrawLine() {}
        @Override public void removeSelectedDrawing() {}
        @Override public void removeAllDrawing() {}
        @Override public void addPriceAlert() {}
        @Override public Bitmap getChartScreen() { return null; }
        @Override public void setAutoScale(boolean autoScale) {}
        @Override public void setCrosshairOn(boolean crosshairOn) {}
        @Override public void setYAxisFontSize(float size) {}
        @Override public void setNewsOn(boolean newsOn) {}
    }

    static class Recorder implements ChartControllerListener {
        volatile int completes;
        volatile int fails;
        volatile String[] symbols;

        @Override public void onChangeSeriesComplete() { completes++; }
        @Override public void onChangeSeriesFail() { fails++; }
        @Override public void onSetSecondSeriesComplete() {}
        @Override public void onGetAvailableSymbolsComplete(String[] list) { symbols = list; }
        @Override public void onStartDrawLineComplete() {}
    }

    private final Recorder recorder = new Recorder();

    private Controller controller() throws IOException {
        // Locking on the class keeps two tests from each starting a server pair.
        synchronized (NetworkJobsTest.class) {
            if (ports == null) {
                ports = StandInServer.start(0, 0);
            }
        }
        // Each test gets a fresh controller, but all of them share the one `recorder`, whose
        // counters therefore carry over between tests in this class.
        Controller controller = new Controller(ports[0], ports[1]);
        controller.setListener(recorder);
        return controller;
    }

    /** Background threads post to the main looper, which runs only when idled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, roughly 20 seconds; each round delivers anything the jobs
        // posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking once more after the loop makes a timeout fail the test instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    private static Date utc(String time) {
        // Reads the text as a UTC wall-clock time and converts seconds to the milliseconds `Date`
        // expects.
        return new Date(LocalDateTime.parse(time).toEpochSecond(ZoneOffset.UTC) * 1000);
    }

    private static void assertBar(SeriesData series, int i, double open, double high, double low, double close) {
        // The series lists hold boxed values, unboxed here through the cast.
        assertEquals(open, (Double) series.openPrices.get(i), 1e-9);
        assertEquals(high, (Double) series.highPrices.get(i), 1e-9);
        assertEquals(low, (Double) series.lowPrices.get(i), 1e-9);
        assertEquals(close, (Double) series.closePrices.get(i), 1e-9);
    }

    @Test
    public void historyOfAKnownSymbolArrivesWithItsBarsDigitsAndTimes() throws Exception {
        Controller c = controller();
        c.changeSeries("EURUSD", TimeScale.Daily);
        await(() -> c.loaded != null);

        // Daily reaches `loadSeries` as time frame code 3 with data size 4.
        assertEquals("EURUSD 3 4", c.loaded);
        SeriesData series = c.primarySeries;
        assertEquals(Arrays.asList(utc("2024-03-01T00:00"), utc("2024-03-04T00:00"), utc("2024-03-05T00:00"),
                utc("2024-03-06T00:00"), utc("2024-03-07T00:00"), utc("2024-03-08T00:00")), series.timestamps);
        // The timestamps and the bar count must agree: six bars from six times.
        assertEquals(6, series.barCount);
        assertBar(series, 0, 1.0804, 1.0848, 1.0796, 1.0838);
        // the first bar of the server's second line
        assertBar(series, 4, 1.0898, 1.0950, 1.0895, 1.0947);
        assertEquals(0, recorder.fails);
    }

    @Test
    public void aSecondSymbolLoadsAtTheFirstOnesTimeScale() throws Exception {
        Controller c = controller();
        // The first series must be loaded before the second, since the second takes its time scale
        // from it.
        c.changeSeries("EURUSD", TimeScale.Hourly);
        await(() -> c.loaded != null);
        c.setSecondSeries("USDJPY");
        await(() -> c.second != null);

        assertEquals("USDJPY", c.second);
        // USDJPY arrives with 2 decimals, unlike EURUSD's 4 in the other test.
        assertEquals(2, c.secondarySeries.decimals);
        assertEquals(Arrays.asList(utc("2024-03-08T10:00"), utc("2024-03-08T11:00"), utc("2024-03-08T12:00")),
                c.secondarySeries.timestamps);
        assertBar(c.secondarySeries, 2, 147.31, 147.50, 147.05, 147.44);
    }

    @Test
    public void anUnknownSymbolEndsInTheFailureCallback() throws Exception {
        Controller c = controller();
        c.changeSeries("NOSUCH", TimeScale.Daily);
        // The failure arrives through the listener only; `loadSeries` is never reached, so
        // `loaded` stays null.
        await(() -> recorder.fails == 1);

        assertNull(c.loaded);
        // nothing was loaded before, and nothing is now
        assertNull(c.primarySeries);
    }

    @Test
    public void onlyQuotesOfTheLoadedSymbolReachOnQuote() throws Exception {
        Controller c = controller();
        // `startLoader` opens the quote connection; quotes for symbols other than the one being
        // loaded are dropped before `onQuote`.
        c.startLoader();
        c.changeSeries("USDJPY", TimeScale.Minute);
        // the server sends the three symbols in turn
        await(() -> c.quotes.size() >= 3);
        // Release stops the quote job so no quote is added while the loop below reads the list.
        c.release();

        for (Quote quote : c.quotes) {
            assertEquals("USDJPY", quote.symbol);
            // a walk of at most 50 ticks from the last close, 147.39
            assertEquals(147.39, Double.parseDouble(quote.bid), 0.5);
            // The server quotes a fixed spread of 0.02 on this symbol.
            assertEquals(0.02, Double.parseDouble(quote.ask) - Double.parseDouble(quote.bid), 1e-9);
        }
    }

    @Test
    public void releaseClosesTheQuoteSocketAndTheHistoryConnection() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free port; a backlog of 1 is enough for the one client
        // connection each.
        try (ServerSocket history = new ServerSocket(0, 1, loopback);
                ServerSocket quotes = new ServerSocket(0, 1, loopback)) {
            Controller c = new Controller(history.getLocalPort(), quotes.getLocalPort());
            c.setListener(recorder);
            c.startLoader();
            // Accepting here proves `startLoader` connected; the quote job's first line is its
            // login command.
            BufferedReader quote = reader(quotes.accept());
            assertTrue(quote.readLine().startsWith("*LOGIN*"));
            // a symbol list load keeps its history connection open while the server is silent
            c.getAvailableSymbols();
            // The symbol list request is the only line sent on the history connection; the server
            // never answers, so the connection stays open until `release`.
            BufferedReader list = reader(history.accept());
            assertEquals("*RETRIEVE ALL*", list.readLine());

            c.release();
            // Both reads must end because the client closed its side, not because the 10 second
            // read timeout fired.
            assertClosedByClient(quote);
            assertClosedByClient(list);
        }
    }

    private static BufferedReader reader(Socket socket) throws IOException {
        // A socket timeout is not a `SocketException`, so if the client never closes, the drain
        // below throws and fails the test.
        socket.setSoTimeout(10000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    /** A timeout fails the test; an end of stream or a reset is the client's close. */
    private static void assertClosedByClient(BufferedReader in) throws IOException {
        // Reads until end of stream; a reset surfaces as `SocketException` and is taken as a close
        // as well.
        try {
            while (in.readLine() != null) {
            }
        } catch (SocketException reset) {
        }
    }
}
