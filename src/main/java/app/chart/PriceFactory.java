/*
 * Builds derived DataSeries from price data and wraps each one alone in a new SeriesCollection.
 * The bar count always comes from cursor.length rather than from the input, so each input must
 * hold at least that many bars. Window routines scan the period bars that end at each bar. The
 * price combinations weight High, Low and Close, read by name from the collection.
 * standardDeviation takes its centre from MovingAverages. Bars before a routine's first written
 * bar keep whatever the new DataSeries holds.
 */
package app.chart;

/**
 * Price transforms and rolling statistics over 1-based DataSeries. Each routine returns one series
 * under the name it is given; window routines write from bar period on.
 */
public final class PriceFactory {

	public static SeriesCollection highestHigh(SeriesCursor cursor, DataSeries ds, int period, String name) {
		return extreme(cursor, ds, period, name, 1);
	}

	public static SeriesCollection lowestLow(SeriesCursor cursor, DataSeries ds, int period, String name) {
		return extreme(cursor, ds, period, name, -1);
	}

	// The largest (sign 1) or smallest (sign -1) of the period bars ending at each bar.
	private static SeriesCollection extreme(SeriesCursor cursor, DataSeries ds, int period, String name, int sign) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries out = new DataSeries(c, name);
		// A period above cursor.length writes nothing, and with period 1 the inner loop is empty,
		// so the output copies the input. For values 4, 7, 2 at bars 1 to 3 with period 3, bar 3
		// gets 7 from highestHigh and 2 from lowestLow.
		for (int i = period; i < c + 1; i++) {
			double e = ds.get(i);
			for (int k = i - period + 1; k < i; k++) {
				// Multiplying both sides by sign turns greater-than into less-than for lows, so
				// one loop serves both. A tie keeps the value already held.
				if (sign * ds.get(k) > sign * e) {
					e = ds.get(k);
				}
			}
			out.set(i, e);
		}
		results.add(out);
		return results;
	}

	public static boolean isPrime(long value) {
		if (value < 2) {
			return false;
		}
		// Trial division stops once d squared passes value. For 17, d runs from 2 to 4, because 5
		// squared is 25, and nothing divides, so the result is true. For 15 it returns false at d
		// = 3.
		for (long d = 2; d * d <= value; d++) {
			if (value % d == 0) {
				return false;
			}
		}
		return true;
	}

	// The close itself.
	public static SeriesCollection priceSeries(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		return combine(cursor, ohlc, name, 0, 0, 1, 1);
	}

	// (High + Low) / 2
	public static SeriesCollection medianPrice(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		return combine(cursor, ohlc, name, 1, 1, 0, 2);
	}

	// (High + Low + Close) / 3
	public static SeriesCollection typicalPrice(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		return combine(cursor, ohlc, name, 1, 1, 1, 3);
	}

	// (High + Low + 2 * Close) / 4
	public static SeriesCollection weightedClose(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		return combine(cursor, ohlc, name, 1, 1, 2, 4);
	}

	// High - Low
	public static SeriesCollection highLowRange(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		return combine(cursor, ohlc, name, 1, -1, 0, 1);
	}

	// (high * High + low * Low + close * Close) / divisor at every bar.
	private static SeriesCollection combine(SeriesCursor cursor, SeriesCollection ohlc, String name,
											double high, double low, double close, double divisor) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries out = new DataSeries(c, name);
		for (int i = 1; i < c + 1; i++) {
			// All three series are read at every bar, even where a weight is zero, so High, Low
			// and Close must all be present. Typical price with H 12, L 9 and C 10.5 is 31.5 / 3 =
			// 10.5.
			out.set(i, (high * ohlc.valueAt("High", i) + low * ohlc.valueAt("Low", i)
					+ close * ohlc.valueAt("Close", i)) / divisor);
		}
		results.add(out);
		return results;
	}

	/**
	 * Percent change against the value period bars back, from bar period+1. Period 1 over 100,
	 * 110 gives 10 at bar 2.
	 */
	public static SeriesCollection priceRateOfChange(SeriesCursor cursor, DataSeries ds, int period, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries roc = new DataSeries(c, name);
		// Starting at period + 1 keeps i - period at bar 1 or later. A zero earlier value gives
		// infinity or NaN under double division.
		for (int i = period + 1; i < c + 1; i++) {
			double previous = ds.get(i - period);
			roc.set(i, (ds.get(i) - previous) / previous * 100);
		}
		results.add(roc);
		return results;
	}

	/**
	 * Deviation of the period bars ending at each bar from the moving average (maType as in
	 * MovingAverages.calculate) at that bar, times stdDevs. Period 2 over 1, 3 with the simple
	 * average gives 1 per deviation at bar 2.
	 */
	public static SeriesCollection standardDeviation(SeriesCursor cursor, DataSeries ds, int period, double stdDevs,
													 int maType, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries sd = new DataSeries(c, name);
		DataSeries mean = MovingAverages.calculate(cursor, ds, period, maType, "MA").get("MA");
		for (int i = period; i < c + 1; i++) {
			double sum = 0;
			for (int k = i - period + 1; k < i + 1; k++) {
				// Every squared deviation is taken from the average at bar i, not at bar k, and
				// the sum is divided by period rather than by period - 1.
				double d = ds.get(k) - mean.get(i);
				sum += d * d;
			}
			sd.set(i, Math.sqrt(sum / period) * stdDevs);
		}
		results.add(sd);
		return results;
	}
}
