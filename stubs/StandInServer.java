package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the chart's two market-data servers, which can't be had: the history server
 * (instrument list and bars) on port P and the live quote server on port P+1, both on 127.0.0.1 only.
 * Its data is stubs/market.txt. Start it from the project root: java stubs/StandInServer.java P
 */
public final class StandInServer {

	static final List<String[]> instruments = new ArrayList<>();
	static final Map<String, Integer> digits = new HashMap<>();
	static final Map<String, List<String[]>> bars = new HashMap<>();
	static final Map<String, String[]> lastBar = new HashMap<>();

	interface Session {
		void run() throws Exception;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		start(port, port + 1);
		Thread.currentThread().join();
	}

	/**
	 * Serves both protocols on daemon threads; port 0 takes a free one. Returns the bound ports.
	 */
	public static synchronized int[] start(int historyPort, int quotePort) throws IOException {
		if (instruments.isEmpty()) {
			load(Paths.get("stubs", "market.txt"));
		}
		ServerSocket history = new ServerSocket(historyPort, 50, InetAddress.getLoopbackAddress());
		ServerSocket quotes = new ServerSocket(quotePort, 50, InetAddress.getLoopbackAddress());
		accept(history, true);
		accept(quotes, false);
		return new int[] { history.getLocalPort(), quotes.getLocalPort() };
	}

	static void load(Path file) throws IOException {
		for (String row : Files.readAllLines(file)) {
			String[] f = row.trim().split("\\s+");
			if (f[0].equals("I")) {
				instruments.add(f);
				digits.put(f[1], Integer.parseInt(f[2]));
			} else if (f[0].equals("B")) {
				bars.computeIfAbsent(f[1] + " " + f[2], k -> new ArrayList<>()).add(f);
				String[] last = lastBar.get(f[1]);
				if (last == null || last[3].compareTo(f[3]) <= 0) {
					lastBar.put(f[1], f);
				}
			}
		}
	}

	static void accept(ServerSocket server, boolean history) {
		daemon(() -> {
			while (true) {
				Socket socket = server.accept();
				daemon(() -> {
					try (socket) {
						if (history) {
							history(socket);
						} else {
							quotes(socket);
						}
					}
				});
			}
		});
	}

	static void daemon(Session session) {
		Thread thread = new Thread(() -> {
			try {
				session.run();
			} catch (Exception ended) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	static void send(Writer out, String line) throws IOException {
		out.write(line + "\n");
		out.flush();
	}

	/**
	 * The history protocol: a fresh credential, then replies to the client's lines until it closes.
	 */
	static void history(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		Random random = new Random();
		StringBuilder credential = new StringBuilder();
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			char c = (char) ('a' + random.nextInt(26));
			credential.append(c);
			codes.append(i > 0 ? "," : "").append((c + 123) % 256);
		}
		send(out, "*PLATFORM_LOGIN*" + codes);
		HexFormat hex = HexFormat.of();
		for (String line; (line = in.readLine()) != null; ) {
			String[] f = line.split("\\*", -1);
			if (line.endsWith("RETRIEVE ALL*")) {
				send(out, instrumentLine());
			} else if (f.length > 2 && f[1].equals("PLATFORM_LOGIN")) {
				String user = new String(rc4(credential.toString(), hex.parseHex(f[2])), StandardCharsets.UTF_8);
				byte[] reply = (user + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
				send(out, "*SUC_PLATFORM_LOGIN*" + hex.formatHex(rc4(credential.toString(), reply)) + "*");
			} else if (f.length > 3 && f[1].equals("GET ALL DATA")) {
				long after = f.length > 4 ? Long.parseLong(f[4]) : Long.MIN_VALUE;
				for (String data : dataLines(f[2], Integer.parseInt(f[3]), after)) {
					send(out, data);
				}
				send(out, "*DATA_END*" + f[2] + "*" + f[3] + "*");
			}
		}
	}

	static String instrumentLine() {
		StringBuilder sb = new StringBuilder("*INSTRUMENT_START*");
		for (int i = 0; i < instruments.size(); i++) {
			String[] f = instruments.get(i);
			// symbol|digits|offset|start|end|break start|break end|close-aligned|period|order|enabled|
			sb.append(f[1]).append('|').append(f[2]).append("|0|-1|-1|-1|-1|false|0|").append(i).append("|1|");
			for (int k = 3; k < f.length; k++) {
				sb.append(f[k]).append('|');
			}
			sb.append(',');
		}
		return sb.append("*INSTRUMENT_END*").toString();
	}

	/**
	 * The bars of a symbol at a period after a time, four records a line: the first a T record with
	 * the base-36 series id and minutes since 1970, the others minutes after the record before.
	 * Prices are base-36 counts of the symbol's smallest digit: open, then high - open, high - low,
	 * close - low; then volume and the typical price - low.
	 */
	static List<String> dataLines(String symbol, int period, long after) {
		List<String> lines = new ArrayList<>();
		StringBuilder line = null;
		long previous = 0;
		int count = 0;
		for (String[] b : bars.getOrDefault(symbol + " " + period, List.of())) {
			long minute = LocalDateTime.parse(b[3]).toEpochSecond(ZoneOffset.UTC) / 60;
			if (minute * 60000 <= after) {
				continue;
			}
			int d = digits.get(symbol);
			long o = new BigDecimal(b[4]).movePointRight(d).longValueExact();
			long h = new BigDecimal(b[5]).movePointRight(d).longValueExact();
			long l = new BigDecimal(b[6]).movePointRight(d).longValueExact();
			long c = new BigDecimal(b[7]).movePointRight(d).longValueExact();
			String values = "|" + b36(o) + "+" + b36(h - o) + "-" + b36(h - l) + "+" + b36(c - l) + "|"
					+ b36(Long.parseLong(b[8])) + "|" + b36((h + l + c) / 3 - l);
			if (count++ % 4 == 0) {
				if (line != null) {
					lines.add(line.toString());
				}
				line = new StringBuilder("TH" + symbol + ">" + b36(period) + ">" + b36(minute) + values);
			} else {
				line.append(';').append(minute - previous).append(values);
			}
			previous = minute;
		}
		if (line != null) {
			lines.add(line.toString());
		}
		return lines;
	}

	static String b36(long n) {
		return Long.toString(n, 36);
	}

	static byte[] rc4(String key, byte[] data) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}

	/**
	 * The quote protocol: after a login key that reads as site|time|time, a walk of 1200 quotes 25 ms
	 * apart, in turn for each symbol, one tick at a time and at most 50 ticks from its last close. The
	 * data is old, so quote times walk on from each symbol's last bar, a second per quote, rather than
	 * from today.
	 */
	static void quotes(Socket socket) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		String[] key = new String(HexFormat.of().parseHex(in.readLine().split("\\*")[2]), StandardCharsets.UTF_8).split("\\|");
		Long.parseLong(key[1]);
		Long.parseLong(key[2]);
		send(out, "0 | *LOGIN OK*");
		List<String> symbols = new ArrayList<>(lastBar.keySet());
		int[] ticks = new int[symbols.size()];
		Random random = new Random();
		for (int i = 0; i < 1200; i++) {
			int k = i % symbols.size();
			String symbol = symbols.get(k);
			int d = digits.get(symbol);
			ticks[k] = Math.max(-50, Math.min(50, ticks[k] + random.nextInt(3) - 1));
			BigDecimal bid = new BigDecimal(lastBar.get(symbol)[7]).add(BigDecimal.valueOf(ticks[k], d));
			BigDecimal ask = bid.add(BigDecimal.valueOf(2, d));
			send(out, (i + 1) + " | " + symbol + " | " + bid.toPlainString() + " | " + ask.toPlainString() + " | "
					+ (LocalDateTime.parse(lastBar.get(symbol)[3]).toInstant(ZoneOffset.UTC).toEpochMilli() + 60000L + i * 1000L));
			Thread.sleep(25);
		}
		while (in.read() != -1) {
			// waits for the client to close
		}
	}
}
