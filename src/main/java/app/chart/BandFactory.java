/*
 * Static band routines that size fresh DataSeries to the cursor's length and fill them bar by bar.
 * They delegate averages to MovingAverages, deviations and prime tests to PriceFactory and true
 * range to TechnicalIndicators. Results go into a SeriesCollection in a fixed order, read by name.
 * Bars before a routine's first full window keep 0.0. Inputs are read with indexes 1 to
 * cursor.length, so every input series must be at least that long.
 */
package app.chart;

/**
 * Bands drawn around the price. Each routine returns its lines in the order its engine names them.
 */
public final class BandFactory {

	/**
	 * Median is the moving average (maType as in MovingAverages.calculate); Top and Bottom lie
	 * stdDevs deviations from it. Written from bar period.
	 */
	public static SeriesCollection bollingerBands(SeriesCursor cursor, DataSeries ds, int period, double stdDevs,
												  int maType) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries top = new DataSeries(c, "Bollinger Band Top");
		DataSeries bottom = new DataSeries(c, "Bollinger Band Bottom");
		DataSeries median = MovingAverages.calculate(cursor, ds, period, maType, "Bollinger Band Median")
				.get("Bollinger Band Median");
		DataSeries sd = PriceFactory.standardDeviation(cursor, ds, period, stdDevs, maType, "SD").get("SD");
		// With period 20 over 100 bars, bars 20 to 100 get bands and bars 1 to 19 stay 0.0.
		for (int i = period; i < c + 1; i++) {
			top.set(i, median.get(i) + sd.get(i));
			bottom.set(i, median.get(i) - sd.get(i));
		}
		results.add(top);
		results.add(median);
		results.add(bottom);
		return results;
	}

	/**
	 * Each band holds the last fractal: a high above the two bars before it and at least the two
	 * after it (a low the other way round), known two bars later. Before the first fractal the
	 * bands hold bar 1's high and low. Written from bar period.
	 */
	public static SeriesCollection fractalChaosBands(SeriesCursor cursor, SeriesCollection ohlc, int period) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries high = ohlc.get("High");
		DataSeries low = ohlc.get("Low");
		DataSeries top = new DataSeries(c, "Fractal High");
		DataSeries bottom = new DataSeries(c, "Fractal Low");
		// Seeded from bar 1 so the bars before the first confirmed fractal still have a level to
		// show.
		double h = high.get(1);
		double l = low.get(1);
		for (int i = 1; i < c + 1; i++) {
			// From bar 5 the candidate at i - 2 has two bars on each side: at i = 5 bar 3 is
			// compared with bars 1, 2, 4 and 5.
			if (i > 4) {
				double mh = high.get(i - 2);
				// Strict against the earlier bars and non-strict against the later ones, so a flat
				// top of equal highs is confirmed at its first bar only.
				if (mh > high.get(i - 4) && mh > high.get(i - 3) && mh >= high.get(i - 1) && mh >= high.get(i)) {
					h = mh;
				}
				double ml = low.get(i - 2);
				if (ml < low.get(i - 4) && ml < low.get(i - 3) && ml <= low.get(i - 1) && ml <= low.get(i)) {
					l = ml;
				}
			}
			// h and l keep updating before period, so a fractal found early carries into the first
			// written bar.
			if (i >= period) {
				top.set(i, h);
				bottom.set(i, l);
			}
		}
		results.add(top);
		results.add(bottom);
		return results;
	}

	/**
	 * Triangular moving averages of the highs (Top), closes (Median) and lows (Bottom).
	 */
	public static SeriesCollection highLowBands(SeriesCursor cursor, DataSeries high, DataSeries low,
												DataSeries close, int period) {
		SeriesCollection results = new SeriesCollection();
		results.add(MovingAverages.triangularMovingAverage(cursor, high, period, "High Low Bands Top")
				.get("High Low Bands Top"));
		results.add(MovingAverages.triangularMovingAverage(cursor, close, period, "High Low Bands Median")
				.get("High Low Bands Median"));
		results.add(MovingAverages.triangularMovingAverage(cursor, low, period, "High Low Bands Bottom")
				.get("High Low Bands Bottom"));
		return results;
	}

	/**
	 * Moving average of the close (maType) plus and minus factor times the average true range
	 * over period. Written from bar period+1, the first bar with a full true-range window.
	 */
	public static SeriesCollection keltnerChannel(SeriesCursor cursor, SeriesCollection ohlc, int period,
												  float factor, int maType, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries top = new DataSeries(c, name + " Top");
		DataSeries bottom = new DataSeries(c, name + " Bottom");
		// The middle line may use any maType, while the ATR is always a simple average of the true
		// range.
		DataSeries middle = MovingAverages.calculate(cursor, ohlc.get("Close"), period, maType, "MA").get("MA");
		DataSeries trueRange = TechnicalIndicators.trueRange(cursor, ohlc, "TR").get("TR");
		DataSeries atr = MovingAverages.simpleMovingAverage(cursor, trueRange, period, "ATR").get("ATR");
		for (int i = period + 1; i < c + 1; i++) {
			top.set(i, middle.get(i) + factor * atr.get(i));
			bottom.set(i, middle.get(i) - factor * atr.get(i));
		}
		results.add(top);
		results.add(bottom);
		return results;
	}

	/**
	 * The moving average (maType) shifted up and down by percent of itself. Written from bar
	 * period.
	 */
	public static SeriesCollection movingAverageEnvelope(SeriesCursor cursor, DataSeries ds, int period, int maType,
														 float percent) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries top = new DataSeries(c, "Envelope Top");
		DataSeries bottom = new DataSeries(c, "Envelope Bottom");
		DataSeries ma = MovingAverages.calculate(cursor, ds, period, maType, "MA").get("MA");
		for (int i = period; i < c + 1; i++) {
			// percent is a float, so percent / 100 stays fractional: 2.5 gives factors 1.025 and
			// 0.975.
			top.set(i, ma.get(i) * (1 + percent / 100));
			bottom.set(i, ma.get(i) * (1 - percent / 100));
		}
		results.add(top);
		results.add(bottom);
		return results;
	}

	/**
	 * Top is the nearest prime at or above the high, Bottom the nearest prime at or below the low
	 * (a low under 2 stays, floored). High 14.2 and low 12.5 give 17 and 11.
	 */
	public static SeriesCollection primeNumberBands(SeriesCursor cursor, DataSeries high, DataSeries low) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries top = new DataSeries(c, "Prime Bands Top");
		DataSeries bottom = new DataSeries(c, "Prime Bands Bottom");
		for (int i = 1; i < c + 1; i++) {
			// Ceiling, then an upward search: a high of exactly 13.0 stays 13, and 14.2 rounds to
			// 15 and climbs to 17.
			long up = (long) Math.ceil(high.get(i));
			while (!PriceFactory.isPrime(up)) {
				up++;
			}
			long down = (long) Math.floor(low.get(i));
			// The down > 1 guard ends the search at 1 without a prime test, so a low of 1.4 gives
			// 1 and a negative low keeps its floor.
			while (down > 1 && !PriceFactory.isPrime(down)) {
				down--;
			}
			top.set(i, up);
			bottom.set(i, down);
		}
		results.add(top);
		results.add(bottom);
		return results;
	}
}
