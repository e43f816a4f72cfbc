package app.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/**
 * Parses the server's line protocol and sends requests to the server.
 */
public final class ProtocolClient extends ClientBase implements Observer {
	public final int stateIdle = 0;
	public final int stateActive = 1;
	public HashMap instruments = new HashMap();
	private boolean loggedIn = false;
	private String credential = "";
	private LinkedList outbox = new LinkedList();
	ClientListener listener;
	
	protected static String LINE_END = "\r\n";

	CustomerId customerId;

	public ProtocolClient(ClientListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		while(isConnected()) {
			try {
				String line = readLine().trim();

				// Every line mentioning *INSTRUMENT ends here; only one starting with the start
				// marker is parsed.
				if (line.contains("*INSTRUMENT")) {

					if (line.startsWith("*INSTRUMENT_START*")) {

						// Drops the leading marker; comma-terminated records follow until
						// *INSTRUMENT_END* remains.
						line = line.substring(line.indexOf("*", 1) + 1);

						// Record:
						// symbol|decimal|offset|startTime|endTime|breakStart|breakEnd|closeAligned|periodSeconds|order|enabled|
						// then name=value| pairs; every field needs a trailing '|'.
						while (!line.equals("*INSTRUMENT_END*")) {
							String instrument = line.substring(0, line.indexOf(","));
							String symbol = instrument.substring(0, instrument.indexOf("|"));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int decimal = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int offset = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int startTime = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int endTime = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int breakStart = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int breakEnd = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);

							// Any text other than true, in any case, reads as false.
							boolean closeAligned = Boolean.parseBoolean(instrument.
									substring(0, instrument.indexOf("|"))
							);
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int periodSeconds = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int order = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);
							int enabled = Integer.parseInt(instrument.substring(0, instrument.indexOf("|")));
							instrument = instrument.substring(instrument.indexOf("|") + 1);

							HashMap<String, String> fields = new HashMap<String, String>();

							// Extra pairs go both to the instrument's fields and to the shared
							// registry, keyed by field name, then symbol.
							while (!instrument.trim().equals("")) {
								String currentField =
										instrument.substring(0, instrument.indexOf("|"));
								String fieldName = currentField.substring(0, currentField.indexOf("="));
								String value = currentField.substring(currentField.indexOf("=") + 1);
								fields.put(fieldName, value);

								if (ParameterRegistry.instance == null) {
									ParameterRegistry.instance = new ParameterRegistry();
								}
								ParameterRegistry registry = ParameterRegistry.instance;
								if (!registry.values.containsKey(fieldName)) {
									registry.values.put(fieldName, new HashMap());
								}
								((HashMap) registry.values.get(fieldName)).put(symbol, value);

								instrument = instrument.substring(instrument.indexOf("|") + 1);
							}

							Instrument newInstrument = new Instrument(symbol, decimal, offset,
									startTime, endTime, breakStart, breakEnd, closeAligned, periodSeconds
							);

							if (enabled == 1) {
								newInstrument.enabled = true;
							} else {
								newInstrument.enabled = false;
							}

							newInstrument.fields = fields;
							newInstrument.index = order;

							// Advances past this record's comma; without this the loop would parse
							// the same record forever.
							line = line.substring(line.indexOf(",") + 1);

							// The first record for a symbol wins; later duplicates are dropped,
							// though their registry values were already written.
							if (!instruments.containsKey(symbol)) {
								instruments.put(symbol, newInstrument);
								newInstrument.addObserver(this);
							}

						}

						loggedIn = true;
					}
				} else if (line.contains("*PLATFORM_LOGIN*")) {

					handlePlatformLogin(line);

				} else if (line.contains("*PLATFORM_FAIL_LOGIN*")) {

				} else if (line.contains("*ACCOUNT_EXPIRY*")) {

				} else if (line.contains("*VERSION*")) {

				} else if (line.contains("*LANGUAGE_START")) {

				} else if (line.contains("*NEW CUSTOMER")) {

				} else if (line.contains("*SUC_LOGIN")) {

				} else if (line.contains("*SUC_PLATFORM_LOGIN")) {

					// Keeps the text between the second '*' and the final character, which is
					// dropped.
					line = line.substring(line.indexOf('*', 1) + 1, line.length() - 1);
					String[] status = CodecUtils.decodeFields(credential, line);
					if (status[0] != null) {
						Calendar now = Calendar.getInstance();
						now.add(Calendar.MINUTE, now.getTime().getTimezoneOffset());
					}

					this.listener.onLoggedIn();
				
				} else if (line.contains("*REG_SUC*")) {

				} else if (line.contains("*REG_FAIL*")) {

				} else if (line.contains("*DELETE PROFILE*")) {

				} else if (line.contains("*EXPIRE_LOGIN*")) {

				} else if (line.contains("*EXIT")) {

				} else if (line.contains("*WAITING")) {

				} else if (line.contains("*DATA_START")) {
					handleData(line);

				} else if (line.contains("*DATA_END")) {
                    handleData(line);
                    this.listener.onDataEnd();
					
				} else {
					handleData(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handlePlatformLogin(String line) {
		// Assumes the line begins with the 16-character *PLATFORM_LOGIN* marker.
		line = line.substring(16);
		StringTokenizer stringTokenizer = new StringTokenizer(line, ",");
		StringBuffer sb = new StringBuffer();
		while (stringTokenizer.hasMoreTokens()) {
			try {
				// Each comma-separated number is shifted down by 123, wrapping into 0..255, e.g.
				// 10 becomes 143; non-numeric tokens are skipped.
				int charCode = Integer.parseInt(stringTokenizer.nextToken());
				charCode -= 123;
				if (charCode < 0) {
					charCode += 256;
				}

				sb.append((char) charCode);

			} catch (Exception ignored) {
			}
		}
		credential = sb.toString();
		Crypto crypto = new Crypto();
		crypto.setKey(credential);

		String encryptedUsername = crypto.encrypt("mF");
		String encryptedPassword = crypto.encrypt("");
		enqueue("*PLATFORM_LOGIN*" +
				encryptedUsername + "*" + encryptedPassword + "*0*");
	}

	private void handleData(String line) {

		// The shared config is created lazily, with capacity 1024, on the first data line.
		if (BufferConfig.instance == null) {
			BufferConfig.instance = new BufferConfig();
			BufferConfig.instance.count = 1024;
		}
		DataEvent dataEvent;
		// decimal places, kept across records until a record names its instrument
		int decimals = 4;

		if (line.startsWith("*DATA_END*")) {
			// Splitting on '*', '-' and '|' yields DATA_END, symbol, series id; symbols must
			// contain none of these.
			StringTokenizer stringtokenizer = new StringTokenizer(line, "*-|");
			stringtokenizer.nextToken();
			
			String symbol = stringtokenizer.nextToken();
			int seriesId = Integer.parseInt(stringtokenizer.nextToken());

			Instrument instrument = (Instrument) instruments.get(symbol);
			dataEvent = new DataEvent();
			dataEvent.type = 0;
			dataEvent.owner = instrument;
			dataEvent.seriesId = seriesId;
			instrument.lastEvent = dataEvent;
			// Only marks the instrument as changed; observers are not notified here, unlike
			// DATA_UPDATE.
			instrument.setChanged();

			DataSeries2 series = instrument.getSeries(seriesId);
			series.ready = true;

			return;
		}
		
		if (line.startsWith("*DATA_UPDATE*")) {

			StringTokenizer st = new StringTokenizer(line, "*-|");
			st.nextToken();
			String symbol = st.nextToken();
			int seriesId = Integer.parseInt(st.nextToken());

			Instrument instrument = (Instrument) instruments.get(symbol);

			dataEvent = new DataEvent();
			dataEvent.type = 3;

			DataSeries2 series = instrument.getSeries(seriesId);
			dataEvent.handler = series;

			series.ready = true;
			series.setChanged();
			series.notifyObservers(dataEvent);

			return;
		}
		
		
		// Second character of the line; 'U' makes every record in it an update.
		char kind = line.charAt(1);
		DataSeries2 series = null;
		Measurement point = null;

		Date date = null;
		StringTokenizer stringTokenizer = new StringTokenizer(line, ";");
		while (stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			// Records before the *DATA_START* marker are parsed; the marker and everything after
			// it are skipped.
			if (token.startsWith("*DATA_START*")) {
				break;
			}

			// end of the header field
			int headerEnd = token.indexOf('|');
			// Record layout: header|open+high-low+close|volume|average.
			int l = headerEnd;

			String header = token.substring(0, l);
			char[] token_as_array = token.toCharArray();
			char[] openChars = new char[token.indexOf('+', l + 1) - l - 1];

			System.arraycopy(token_as_array, l + 1, openChars, 0, token.indexOf('+', l + 1) - l - 1);
			l = token.indexOf('+', l + 1);

			char[] highChars = new char[token.indexOf('-', l + 1) - l - 1];

			System.arraycopy(token_as_array, l + 1, highChars, 0, token.indexOf('-', l + 1) - l - 1);
			l = token.indexOf('-', l + 1);
			char lowChars[] = new char[token.indexOf('+', l + 1) - l - 1];

			System.arraycopy(token_as_array, l + 1, lowChars, 0, token.indexOf('+', l + 1) - l - 1);
			l = token.indexOf('+', l + 1);

            char closeChars[] = new char[token.indexOf('|', l + 1) - l - 1];

			System.arraycopy(token_as_array, l + 1, closeChars, 0, token.indexOf('|', l + 1) - l - 1);
			l = token.indexOf('|', l + 1);

            char volumeChars[] = new char[token.indexOf('|', l + 1) - l - 1];

            System.arraycopy(token_as_array, l + 1, volumeChars, 0, token.indexOf('|', l + 1) - l - 1);
			l = token.indexOf('|', l + 1);

			char averageChars[] = new char[token_as_array.length - l - 1];

            System.arraycopy(token_as_array, l + 1, averageChars, 0, token_as_array.length - l - 1);
			long openRaw = CodecUtils.decodeNumber(openChars);
			long highRaw = CodecUtils.decodeNumber(highChars);
			long lowRaw = CodecUtils.decodeNumber(lowChars);
			long closeRaw = CodecUtils.decodeNumber(closeChars);
			long volumeRaw = CodecUtils.decodeNumber(volumeChars);
			long averageRaw = CodecUtils.decodeNumber(averageChars);

			// A 'T' header holds the symbol from index 2 to the first '>' (char 62), the series id
			// between the two '>', then the date up to '|'.
			if (header.charAt(0) == 'T') {
				int start = header.indexOf(62, 0) + 1;
				int end = header.indexOf(62, start) + 1;

				char idChars[] = new char[end - start - 1];
				System.arraycopy(token_as_array, start, idChars, 0, end - start - 1);
				int seriesId = (int) CodecUtils.decodeIndex(idChars);
				Instrument instrument = (Instrument) instruments.get(token
										.substring(2,
										header.indexOf(62, 0)));
				if (instrument == null) {
					// An unknown symbol's record, and the offset records after it, are skipped.
					series = null;
					continue;
				}
				decimals = instrument.decimals;
				char dateChars[] = new char[headerEnd - end];
				System.arraycopy(token_as_array, end, dateChars, 0, headerEnd
						- end);
				date = CodecUtils.decodeDate(dateChars);
				series = instrument.getSeries(seriesId);
				series.ready = false;
			} else {
				// Otherwise the header is a minute offset from the previous record's date.
				if (series == null)
					continue;
				int minutes = Integer.parseInt(header);
				date = new Date(date.getTime() + minutes * 60000L);
			}
			
			// divisor is 10^decimals; decimals stays 4 until a 'T' header sets it, then carries
			// over to later records.
			double divisor = 1.0d;

			for (int z = 0; z < decimals; z++) {
				divisor *= 10d;
			}

			// values after the first are deltas relative to earlier ones
			double open = (double) openRaw / divisor;
			// e.g. decimals 2 and raw 12345, 50, 80, 30 give open 123.45, high 123.95, low 123.15,
			// close 123.45.
			double high = open + (double) highRaw / divisor;
			double low = high - (double) lowRaw / divisor;
			double close = low + (double) closeRaw / divisor;
			double average = low + (double) averageRaw / divisor;


			point = new Measurement();

			if(kind=='U') point.setTimeWithOffset(date);
			else point.setDate(date);
			
			point.open = open;
			point.high = high;
			point.low = low;
			point.close = close;
			point.volume = volumeRaw;
			point.average = average;
			
			if(point.average < point.low) {
				point.turnover=(point.high+point.low)/2*point.volume;
			} else {
				point.turnover=point.average*point.volume;
			}

			// Only when addBar returns true is a close date taken from the calendar after
			// series.advanceCalendar.
			if (series.addBar(point)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(point.getDate());
				series.advanceCalendar(calendar);
				point.setEndDate(calendar.getTime());
			}

		}
	}

	@Override
	public final void initialise() {

		this.connected = true;
		send("*" + CodecUtils.commandPrefix + "RETRIEVE ALL*");

		MessageQueue requests = new MessageQueue((byte) 0);
		String request;
		// With no customer id, an id is requested and an empty CustomerId is kept, so the next
		// connect sends CUSTOMER ID; REG CUSTOMER ID needs both username and password.
		if (customerId == null){
			request = "*REQUEST ID*";
			customerId = new CustomerId();
		} else if ( customerId.password == null ||
					customerId.username == null ) {
			request = "*CUSTOMER ID*" + customerId.id + "*";
		} else {
			request = "*REG CUSTOMER ID*" + customerId.id +"*"
					+ customerId.username + "*"+ customerId.password + "*";
		}

		requests.add(request);
		for (int k = 0; k < requests.size(); k++){
			enqueue((String)requests.get(k));
		}

		Iterator iter = instruments.keySet().iterator();
		while (iter.hasNext()) {
			String symbol = (String) iter.next();

			Instrument instrument = (Instrument) instruments.get(symbol);

			// For series 1 to 8 that already hold points, asks for data since the last point's
			// time in epoch milliseconds.
			for (int i = 1; i <= 8; i++) {
				DataSeries2 series = instrument.getSeries(i);
				if (series.bars.size() > 0) {
					DataPoint point = (DataPoint) series.bars.getLast();
					send("*GET ALL DATA*" + symbol + "*" + i + "*"
							+ point.getDate().getTime() + "*");
				}
			}
		}
		// Messages buffered while disconnected go out after the requests above.
		while (outbox.size() > 0) {
			String msg = (String) outbox.removeFirst();
			connection.writeLine(msg);
		}
	}

	/**
	 * send adds LINE_END when it buffers; enqueue buffers the text as given.
	 */
	public final void send(String s) {
		if (connection != null) {
			connection.writeLine(s);
		} else {
			outbox.add(s + LINE_END);
		}
	}

	@Override
	public final void enqueue(String s) {
		if (connection != null) {
			connection.writeLine(s);
		} else {
			outbox.add(s);
		}
	}

	@Override
	public final void update(Observable observable, Object obj) {
	}
}
