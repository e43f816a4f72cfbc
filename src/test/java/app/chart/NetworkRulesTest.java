package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * The protocol rules the network jobs rest on.
 */
public class NetworkRulesTest {

    /**
     * Writes n as lowercase base-36 digits, the form the decoders read back.
     */
    private static char[] b36(long n) {
        return Long.toString(n, 36).toCharArray();
    }

    @Test
    public void codecDecodesWhatItsInverseEncodesAndRejectsBadInput() {
        // Covers zero, the last one-digit and first two-digit values, and `Long.MAX_VALUE`, so
        // decoding must not overflow.
        for (long n : new long[] {0, 35, 36, 10804, Long.MAX_VALUE}) {
            assertEquals(n, CodecUtils.decodeNumber(b36(n)));
        }
        assertEquals(10, CodecUtils.decodeIndex(b36(10)));
        // minutes since 1970: 2024-03-01 00:00 UTC
        assertEquals(new Date(1709251200000L), CodecUtils.decodeDate(b36(28487520)));
        Crypto crypto = new Crypto();
        crypto.setKey("credential");
        // `decodeFields` decrypts with the given key and splits the plain text on '|' into fields.
        assertArrayEquals(new String[] {"mF", "1700"}, CodecUtils.decodeFields("credential", crypto.encrypt("mF|1700")));
        assertFalse(new Crypto().setKey(""));

        Calendar time = Calendar.getInstance();
        // `toDate` takes a time of day written as hhmm: 930 is 9:30.
        time.setTime(CodecUtils.toDate(930));
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // Negative values, hour 24 and minute 60 (as in 1260) all give null instead of a date.
        assertNull(CodecUtils.toDate(-1));
        assertNull(CodecUtils.toDate(2400));
        assertNull(CodecUtils.toDate(1260));

        // An empty string, a character outside base 36 and an embedded space must each throw.
        for (String bad : new String[] {"", "1*", "1 2"}) {
            try {
                CodecUtils.decodeNumber(bad.toCharArray());
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
        try {
            // Text that is not a valid encrypted payload also ends in `NumberFormatException`.
            CodecUtils.decodeFields("credential", "zz");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    /** Hands ProtocolClient lines as a connection would. */
    static final class Lines extends ChannelHandler {
        /**
         * Lines are handed out in order; `hasLine` turning false is what ends the client's read
         * loop.
         */
        final LinkedList<String> lines;

        Lines(String... lines) {
            this.lines = new LinkedList<>(Arrays.asList(lines));
        }

        @Override public String readLine() { return lines.removeFirst(); }
        @Override public boolean hasLine() { return !lines.isEmpty(); }
        @Override public int read() { return 0; }
        @Override public void process() {}
        @Override public void writeLine(String output) {}
        @Override public void close() {}
        @Override public void flush() {}
        @Override public Socket getSocket() { return null; }
        @Override protected void finalize() {}
    }

    @Test
    public void dataRecordsTakeTheSymbolsDigitsLongMinuteOffsetsAndSkipUnknownSymbols() {
        long minute = 28487520;
        // One bar: open in units of the 4 digits, then each of high, low and close as a signed
        // change from the value before it: 10804 + 44 = 10848 high, 10848 - 52 = 10796 low, 10796
        // + 42 = 10838 close, then volume 51230.
        String values = "|" + new String(b36(10804)) + "+" + new String(b36(44)) + "-" + new String(b36(52)) + "+"
                + new String(b36(42)) + "|" + new String(b36(51230)) + "|0";
        ProtocolClient client = new ProtocolClient(null);
        // The header declares EURUSD with 4 digits. The data line opens each symbol with "TH", its
        // name and time frame 3, then a base-36 base minute and bars. After each ';' comes a
        // minute offset read as a decimal number. The NOSUCH block, including its second bar, is
        // skipped because no such instrument was declared.
        client.setConnection(new Lines("*INSTRUMENT_START*EURUSD|4|0|-1|-1|-1|-1|false|0|0|1|,*INSTRUMENT_END*",
                "THNOSUCH>3>" + new String(b36(minute)) + values + ";5" + values + ";THEURUSD>3>" + new String(b36(minute)) + values
                        + ";40000" + values));
        // `run` consumes every line on this thread, so the series is ready when it returns.
        client.run();

        DataSeries2 daily = ((Instrument) client.instruments.get("EURUSD")).getSeries(3);
        // Only the two EURUSD bars are kept; the unknown symbol's bars add nothing.
        assertEquals(2, daily.bars.size());
        Measurement first = (Measurement) daily.bars.getFirst();
        assertEquals(1.0804, first.open, 1e-9);
        assertEquals(1.0848, first.high, 1e-9);
        assertEquals(1.0796, first.low, 1e-9);
        assertEquals(1.0838, first.close, 1e-9);
        assertEquals(51230, first.volume, 0);
        // 40000 minutes is past what an int of milliseconds holds
        assertEquals((minute + 40000) * 60000, ((DataPoint) daily.bars.getLast()).getDate().getTime());
    }

    @Test
    public void aQueueKeepsItsRequestsThroughSerialization() throws Exception {
        MessageQueue queue = new MessageQueue((byte) 0);
        queue.add("*REQUEST ID*");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(queue);
        // The queue is a list and reads back holding exactly the requests added to it.
        List<?> read = (List<?>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Arrays.asList("*REQUEST ID*"), read);
    }

    private static void readSome(NioConnection connection) throws Exception {
        // Polls up to 500 times at 10 ms until a read returns bytes.
        for (int i = 0; i < 500 && connection.read() <= 0; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void historyLinesAreFramedAcrossPacketBoundaries() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback); Selector selector = Selector.open()) {
            NioConnection connection = new NioConnection(new InetSocketAddress(loopback, server.getLocalPort()), selector);
            try (Socket peer = server.accept()) {
                OutputStream out = peer.getOutputStream();
                // Half a line, with no terminator yet, so no line may be available.
                out.write("*DATA_E".getBytes());
                readSome(connection);
                assertFalse(connection.hasLine());
                // The first "\r\n" ends the joined line, and the empty line that follows is
                // dropped. A bare "\n" also ends a line and keeps its surrounding spaces. "rest"
                // has no terminator and stays buffered.
                out.write("ND*X*3*\r\n\r\n TH|1 \nrest".getBytes());
                readSome(connection);
                assertEquals("*DATA_END*X*3*", connection.readLine());
                assertEquals(" TH|1 ", connection.readLine());
                assertFalse(connection.hasLine());

                connection.writeLine("*GET ALL DATA*X*3");
                connection.flush();
                // `writeLine` adds "\r\n" and `flush` sends it: 17 characters plus 2 make the 19
                // bytes read.
                assertEquals("*GET ALL DATA*X*3\r\n", new String(peer.getInputStream().readNBytes(19)));
            } finally {
                // Closed in `finally` so the selector and socket are released even when an assert
                // fails.
                connection.close();
            }
        }
    }

    @Test
    public void quoteLinesJoinAcrossPacketsAndOnlySubscribedQuotesPass() {
        // Port 0 and no connection: packets are fed straight to `packetReceived`, so nothing is
        // ever sent.
        RealtimeQuoteClient client = new RealtimeQuoteClient("127.0.0.1", 0);
        List<Quote> quotes = new ArrayList<>();
        client.listener = quotes::add;
        client.symbol = "EURUSD";
        client.subscribed = true;

        // a command reply, a line without fields and one short of fields are not quotes
        client.packetReceived(null, "0 | *LOGIN OK*\nheartbeat\n9 | EURUSD | 1.0965\n1 | EURUSD | 1.0965 | 1.09".getBytes());
        assertEquals(0, quotes.size());
        // "67" completes the held line as "1 | EURUSD | 1.0965 | 1.0967 | 1700000000000"; the
        // USDJPY line is dropped as not the subscribed symbol.
        client.packetReceived(null, "67 | 1700000000000\r\n2 | USDJPY | 147.39 | 147.41 | 1700000000001\n".getBytes());
        assertEquals(1, quotes.size());
        Quote quote = quotes.get(0);
        assertEquals("EURUSD", quote.symbol);
        assertEquals("1.0965", quote.bid);
        assertEquals("1.0967", quote.ask);
        assertEquals(new Date(1700000000000L), quote.time);

        client.subscribed = false;
        // With `subscribed` false even the symbol's own quotes are dropped.
        client.packetReceived(null, "3 | EURUSD | 1.0966 | 1.0968 | 1700000000002\n".getBytes());
        assertEquals(1, quotes.size());
    }
}
