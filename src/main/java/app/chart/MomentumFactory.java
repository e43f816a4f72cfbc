/*
 * Static indicator routines that size new DataSeries to cursor.length, read inputs from slot 1
 * upward and return a fresh SeriesCollection. Several build on others: accumulativeSwingIndex sums
 * swingIndex, and the rest take typical prices, ranges, extremes, true range and averages from
 * PriceFactory, TechnicalIndicators and MovingAverages before combining them here. OHLC columns
 * are looked up by the names Open, High, Low and Close. Most routines skip a bar whose divisor is
 * zero, so that bar reads 0.0 rather than infinity or NaN.
 */
package app.chart;

/**
 * Momentum and volatility indicators over 1-based DataSeries. Each routine returns one series under
 * the name it is given unless its comment says otherwise; bars before the first full window are
 * not written.
 */
public final class MomentumFactory {

	/**
	 * Wilder's swing index from bar 2: 50 * ((C - Cy) + (C - O) / 2 + (Cy - Oy) / 4) / R * K /
	 * limitMove, with K the larger of |H - Cy| and |L - Cy| and R picked by the largest of |H - Cy|,
	 * |L - Cy| and H - L. A bar with R = 0 scores 0.
	 */
	public static SeriesCollection swingIndex(SeriesCursor cursor, SeriesCollection ohlc, float limitMove, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries open = ohlc.get("Open");
		DataSeries high = ohlc.get("High");
		DataSeries low = ohlc.get("Low");
		DataSeries close = ohlc.get("Close");
		DataSeries si = new DataSeries(c, name);
		// Each bar needs the previous close and open, so the loop starts at bar 2 and bar 1 stays
		// 0.
		for (int i = 2; i < c + 1; i++) {
			double previousClose = close.get(i - 1);
			double toHigh = Math.abs(high.get(i) - previousClose);
			double toLow = Math.abs(low.get(i) - previousClose);
			double range = high.get(i) - low.get(i);
			// body is the previous bar's |close - open|, the quarter term added to every choice of
			// R.
			double body = Math.abs(previousClose - open.get(i - 1));
			double r;
			// Ties go to the earlier branch: when toHigh equals toLow and both are at least the
			// range, the toHigh formula wins.
			if (toHigh >= toLow && toHigh >= range) {
				r = toHigh - toLow / 2 + body / 4;
			} else if (toLow >= toHigh && toLow >= range) {
				r = toLow - toHigh / 2 + body / 4;
			} else {
				// Example: high 12, low 9, previous close 10 and open 9 give toHigh 2, toLow 1,
				// range 3 and body 1, so this branch gives R = 3 + 0.25 = 3.25.
				r = range + body / 4;
			}
			// R is zero only when toHigh, toLow, the range and body are all zero, such as a flat
			// bar at the previous close after a flat bar.
			if (r != 0) {
				double move = (close.get(i) - previousClose) + (close.get(i) - open.get(i)) / 2
						+ (previousClose - open.get(i - 1)) / 4;
				// limitMove divides the result, so it must be nonzero; 0 gives infinite or NaN
				// values.
				si.set(i, 50 * move / r * Math.max(toHigh, toLow) / limitMove);
			}
		}
		results.add(si);
		return results;
	}

	// Running total of the swing index.
	public static SeriesCollection accumulativeSwingIndex(SeriesCursor cursor, SeriesCollection ohlc, float limitMove,
														  String name) {
		DataSeries si = swingIndex(cursor, ohlc, limitMove, "SI").get("SI");
		SeriesCollection results = new SeriesCollection();
		DataSeries asi = new DataSeries(cursor.length, name);
		// Starting at bar 1 reads slot 0 of the new series, which is 0.0, so the total begins with
		// bar 1's swing index, itself 0.
		for (int i = 1; i < cursor.length + 1; i++) {
			asi.set(i, asi.get(i - 1) + si.get(i));
		}
		results.add(asi);
		return results;
	}

	/**
	 * Lambert's CCI: (typical price - its simple average) / (0.015 * mean deviation from that
	 * average), from bar period. A window with no deviation is not written.
	 */
	public static SeriesCollection commodityChannelIndex(SeriesCursor cursor, SeriesCollection ohlc, int period,
														 String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries cci = new DataSeries(c, name);
		DataSeries typical = PriceFactory.typicalPrice(cursor, ohlc, "TP").get("TP");
		DataSeries mean = MovingAverages.simpleMovingAverage(cursor, typical, period, "MA").get("MA");
		for (int i = period; i < c + 1; i++) {
			double deviation = 0;
			// Every bar in the window is measured against the current bar's mean, not against its
			// own bar's mean.
			for (int k = i - period + 1; k < i + 1; k++) {
				deviation += Math.abs(typical.get(k) - mean.get(i));
			}
			deviation /= period;
			if (deviation != 0) {
				// Example: typical prices 10, 11, 12 with period 3 give mean 11 and mean deviation
				// 2/3, so CCI = 1 / 0.01 = 100.
				cci.set(i, (typical.get(i) - mean.get(i)) / (0.015 * deviation));
			}
		}
		results.add(cci);
		return results;
	}

	/**
	 * Elder's market thermometer from bar 2: the larger of High - previous High and previous Low -
	 * Low, and 0 for an inside bar.
	 */
	public static SeriesCollection elderThermometer(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries high = ohlc.get("High");
		DataSeries low = ohlc.get("Low");
		DataSeries temperature = new DataSeries(c, name);
		for (int i = 2; i < c + 1; i++) {
			double up = high.get(i) - high.get(i - 1);
			double down = low.get(i - 1) - low.get(i);
			// An inside bar makes both differences negative, and the outer max turns that into 0:
			// previous 10-8 then 9.5-8.5 gives -0.5 and -0.5, so 0.
			temperature.set(i, Math.max(0, Math.max(up, down)));
		}
		results.add(temperature);
		return results;
	}

	/**
	 * log(highest High - lowest Low over period) / log(period), from bar period. A flat window is
	 * not written.
	 */
	public static SeriesCollection gopalakrishnanRangeIndex(SeriesCursor cursor, SeriesCollection ohlc, int period,
															String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries gapo = new DataSeries(c, name);
		DataSeries highest = PriceFactory.highestHigh(cursor, ohlc.get("High"), period, "HH").get("HH");
		DataSeries lowest = PriceFactory.lowestLow(cursor, ohlc.get("Low"), period, "LL").get("LL");
		for (int i = period; i < c + 1; i++) {
			double range = highest.get(i) - lowest.get(i);
			// A range below 1 has a negative log and so a negative value; only a zero range is
			// skipped. Period 1 makes the divisor log 1 = 0. Highest 20 and lowest 10 over period
			// 10 give 1.
			if (range > 0) {
				gapo.set(i, Math.log(range) / Math.log(period));
			}
		}
		results.add(gapo);
		return results;
	}

	/**
	 * 100 * annualFactor * sqrt(barHistory) * the deviation of the log returns ln(C / Cy) over
	 * period, from bar period+1.
	 */
	public static SeriesCollection historicalVolatility(SeriesCursor cursor, DataSeries ds, int period, int barHistory,
														int annualFactor, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries hv = new DataSeries(c, name);
		DataSeries returns = new DataSeries(c, "Returns");
		// Bar 1 has no previous price, so returns[1] stays 0. A zero or negative price yields an
		// infinite or NaN log.
		for (int i = 2; i < c + 1; i++) {
			returns.set(i, Math.log(ds.get(i) / ds.get(i - 1)));
		}
		DataSeries sd = PriceFactory.standardDeviation(cursor, returns, period, 1, 1, "SD").get("SD");
		// Starting at period + 1 keeps the unset returns[1] out of the first window that is
		// written.
		for (int i = period + 1; i < c + 1; i++) {
			// Example: a deviation of 0.01 with barHistory 252 and annualFactor 1 gives 100 *
			// sqrt(252) * 0.01, about 15.87.
			hv.set(i, 100 * annualFactor * Math.sqrt(barHistory) * sd.get(i));
		}
		results.add(hv);
		return results;
	}

	/**
	 * Chande's intraday momentum index over a fixed 14 bars (fewer at the start): 100 * the sum of
	 * Close - Open on up bars / the sum of |Close - Open| on all bars.
	 */
	public static SeriesCollection intradayMomentumIndex(SeriesCursor cursor, SeriesCollection ohlc, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries open = ohlc.get("Open");
		DataSeries close = ohlc.get("Close");
		DataSeries imi = new DataSeries(c, name);
		for (int i = 1; i < c + 1; i++) {
			double up = 0;
			double down = 0;
			// Max with 1 shortens the first 13 windows: bar 5 sums bars 1 to 5 only.
			for (int k = Math.max(1, i - 13); k < i + 1; k++) {
				double body = close.get(k) - open.get(k);
				if (body > 0) {
					up += body;
				} else {
					// The else also takes bars with zero body, which add nothing to down.
					down -= body;
				}
			}
			// A window whose bodies are all zero is skipped. Bodies +2, -1 and +1 give 100 * 3 / 4
			// = 75.
			if (up + down > 0) {
				imi.set(i, 100 * up / (up + down));
			}
		}
		results.add(imi);
		return results;
	}

	/**
	 * Dorsey's mass index: the sum over period of EMA9(High - Low) / EMA9(EMA9(High - Low)).
	 */
	public static SeriesCollection massIndex(SeriesCursor cursor, SeriesCollection ohlc, int period, String name) {
		DataSeries range = PriceFactory.highLowRange(cursor, ohlc, "HL").get("HL");
		DataSeries ema1 = MovingAverages.exponentialMovingAverage(cursor, range, 9, "EMA1").get("EMA1");
		DataSeries ema2 = MovingAverages.exponentialMovingAverage(cursor, ema1, 9, "EMA2").get("EMA2");
		DataSeries ratio = new DataSeries(cursor.length, "Ratio");
		DataSeries mass = new DataSeries(cursor.length, name);
		for (int i = 1; i < cursor.length + 1; i++) {
			// A zero ema2 leaves that ratio at 0, and the window sums below still include it.
			if (ema2.get(i) != 0) {
				ratio.set(i, ema1.get(i) / ema2.get(i));
			}
		}
		// Each bar sums its last period ratios afresh, so the work grows with period times the bar
		// count.
		for (int i = period; i < cursor.length + 1; i++) {
			double sum = 0;
			for (int k = i - period + 1; k < i + 1; k++) {
				sum += ratio.get(k);
			}
			mass.set(i, sum);
		}
		SeriesCollection results = new SeriesCollection();
		results.add(mass);
		return results;
	}

	// Performance index: percent change of each bar against bar 1.
	public static SeriesCollection seriesIndicator(SeriesCursor cursor, DataSeries ds, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries performance = new DataSeries(c, name);
		for (int i = 1; i < c + 1; i++) {
			// Bar 1 at 50 and a later bar at 55 give 10. Bar 1 always gives 0, and a bar-1 value
			// of 0 makes every result infinite or NaN.
			performance.set(i, (ds.get(i) - ds.get(1)) / ds.get(1) * 100);
		}
		results.add(performance);
		return results;
	}

	// Chande's QStick: the moving average (maType) of Close - Open.
	public static SeriesCollection qStick(SeriesCursor cursor, SeriesCollection ohlc, int period, int maType,
										  String name) {
		DataSeries body = new DataSeries(cursor.length, "Body");
		for (int i = 1; i < cursor.length + 1; i++) {
			body.set(i, ohlc.valueAt("Close", i) - ohlc.valueAt("Open", i));
		}
		// The collection comes straight from the averaging routine, which receives name, so the
		// caller finds the series under name.
		return MovingAverages.calculate(cursor, body, period, maType, name);
	}

	/**
	 * Random walk index over period, from bar period+1: name + " High" is (High - Low period bars
	 * back) and name + " Low" is (High period bars back - Low), each over ATR * sqrt(period), with
	 * ATR the simple average of the true range.
	 */
	public static SeriesCollection randomWalkIndex(SeriesCursor cursor, SeriesCollection ohlc, int period, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries high = ohlc.get("High");
		DataSeries low = ohlc.get("Low");
		DataSeries rwiHigh = new DataSeries(c, name + " High");
		DataSeries rwiLow = new DataSeries(c, name + " Low");
		DataSeries trueRange = TechnicalIndicators.trueRange(cursor, ohlc, "TR").get("TR");
		DataSeries atr = MovingAverages.simpleMovingAverage(cursor, trueRange, period, "ATR").get("ATR");
		// Starting at period + 1 keeps i - period at bar 1 or later.
		for (int i = period + 1; i < c + 1; i++) {
			double scale = atr.get(i) * Math.sqrt(period);
			if (scale > 0) {
				// Example: period 4, ATR 2, high 20 and a low of 14 four bars back give (20 - 14)
				// / (2 * 2) = 1.5.
				rwiHigh.set(i, (high.get(i) - low.get(i - period)) / scale);
				rwiLow.set(i, (high.get(i - period) - low.get(i)) / scale);
			}
		}
		results.add(rwiHigh);
		results.add(rwiLow);
		return results;
	}

	/**
	 * Chande's RAVI: 100 * |SMA(shortCycle) - SMA(longCycle)| / SMA(longCycle), from bar
	 * longCycle.
	 */
	public static SeriesCollection rangeActionVerificationIndex(SeriesCursor cursor, DataSeries ds, int shortCycle,
																int longCycle, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries ravi = new DataSeries(c, name);
		DataSeries shortMa = MovingAverages.simpleMovingAverage(cursor, ds, shortCycle, "S").get("S");
		DataSeries longMa = MovingAverages.simpleMovingAverage(cursor, ds, longCycle, "L").get("L");
		// From longCycle the long average has a full window. Averages of 105 and 100 give 100 * 5
		// / 100 = 5.
		for (int i = longCycle; i < c + 1; i++) {
			if (longMa.get(i) != 0) {
				ravi.set(i, 100 * Math.abs(shortMa.get(i) - longMa.get(i)) / longMa.get(i));
			}
		}
		results.add(ravi);
		return results;
	}

	/**
	 * Wilder's RSI, from bar period+1: gains and losses are averaged over their first period
	 * changes, then smoothed as avg = (avg * (period - 1) + change) / period; RSI = 100 * gains /
	 * (gains + losses). Period 2 over 10, 12, 11, 13 gives 66.67 and 85.71.
	 */
	public static SeriesCollection relativeStrengthIndex(SeriesCursor cursor, DataSeries ds, int period, String name) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries rsi = new DataSeries(c, name);
		double gains = 0;
		double losses = 0;
		for (int i = 2; i < c + 1; i++) {
			double change = ds.get(i) - ds.get(i - 1);
			double gain = Math.max(change, 0);
			double loss = Math.max(-change, 0);
			// The first period changes, bars 2 to period + 1, each add change / period to the seed
			// averages; later bars switch to Wilder smoothing.
			if (i < period + 2) {
				gains += gain / period;
				losses += loss / period;
			} else {
				gains = (gains * (period - 1) + gain) / period;
				losses = (losses * (period - 1) + loss) / period;
			}
			// Output starts at bar period + 1, once the seed holds all period changes; a window
			// with no movement is skipped. Period 2 over 10, 12, 11, 13: bar 2 seeds gains 1, bar
			// 3 adds losses 0.5, giving 66.67. Bar 4 smooths them to 1.5 and 0.25, giving 85.71.
			if (i > period && gains + losses > 0) {
				rsi.set(i, 100 * gains / (gains + losses));
			}
		}
		results.add(rsi);
		return results;
	}

	/**
	 * Blau's stochastic momentum index. %K = 100 * the distance of the close from the middle of the
	 * kPeriod range over half that range, both smoothed twice (kSmooth, then kDoubleSmooth) with
	 * maType; %D is %K's dPeriod average with dMaType. Returns "%K" then "%D".
	 */
	public static SeriesCollection stochasticMomentumIndex(SeriesCursor cursor, SeriesCollection ohlc, int kPeriod,
														   int kSmooth, int kDoubleSmooth, int dPeriod, int maType,
														   int dMaType) {
		int c = cursor.length;
		DataSeries highest = PriceFactory.highestHigh(cursor, ohlc.get("High"), kPeriod, "HH").get("HH");
		DataSeries lowest = PriceFactory.lowestLow(cursor, ohlc.get("Low"), kPeriod, "LL").get("LL");
		DataSeries distance = new DataSeries(c, "D");
		DataSeries range = new DataSeries(c, "R");
		// Distance and range are written from kPeriod; earlier bars stay 0 and are what the
		// smoothing passes read there.
		for (int i = kPeriod; i < c + 1; i++) {
			distance.set(i, ohlc.valueAt("Close", i) - (highest.get(i) + lowest.get(i)) / 2);
			range.set(i, highest.get(i) - lowest.get(i));
		}
		// Each pass returns a new series that replaces the local reference; numerator and
		// denominator get the same two passes.
		distance = MovingAverages.calculate(cursor, distance, kSmooth, maType, "D").get("D");
		distance = MovingAverages.calculate(cursor, distance, kDoubleSmooth, maType, "D").get("D");
		range = MovingAverages.calculate(cursor, range, kSmooth, maType, "R").get("R");
		range = MovingAverages.calculate(cursor, range, kDoubleSmooth, maType, "R").get("R");
		DataSeries k = new DataSeries(c, "%K");
		for (int i = 1; i < c + 1; i++) {
			if (range.get(i) != 0) {
				// Dividing by half the range maps a close at the range top to +100 and at the
				// bottom to -100: distance 5 over range 10 gives 100.
				k.set(i, 100 * distance.get(i) / (range.get(i) / 2));
			}
		}
		SeriesCollection results = new SeriesCollection();
		results.add(k);
		// %D is computed only after every %K bar is set, because it averages the finished %K
		// series.
		results.add(MovingAverages.calculate(cursor, k, dPeriod, dMaType, "%D").get("%D"));
		return results;
	}
}
