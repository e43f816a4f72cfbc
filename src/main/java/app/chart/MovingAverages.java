/*
 * Moving-average routines over 1-based bar series. Each one takes a source series and a
 * SeriesCursor whose length gives the bar count, writes into a new DataSeries and returns it
 * wrapped in a SeriesCollection. Several of them walk the series by moving the cursor back and
 * forth, then reset it to bar 1 before returning. calculate dispatches a numeric method id to one
 * routine, and the regression-based ones strip their intermediate series so only the average is
 * returned.
 */
package app.chart;

public final class MovingAverages {

	public MovingAverages() {
		super();
	}

	/**
	 * Fills bars period through length, each with the mean of that bar and the period-1 bars
	 * before it; earlier bars are not written. Period 3 over 1, 2, 3, 4 gives 2 at bar 3 and 3 at
	 * bar 4. The cursor is neither read nor moved.
	 */
	public static SeriesCollection simpleMovingAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == null) || (tmpOutputName == "")) {
			tmpOutputName = "SimpleMovingAverage";
		}
		double sum;
		int c = cursor.length;
		DataSeries sma = new DataSeries(c, tmpOutputName);

		for (int i = period, j = i; i < c + 1; i++, j++) {
			sum = 0;
			for (int k = j; k > j - period; k--) {
				sum += ds.get(k);
			}
			sma.set(j, sum / period);
		}
		results.add(sma);
		return results;
	}

	/**
	 * Smoothing factor m = 2/(period+1), so period 4 gives 0.4. Bar period holds the mean of the
	 * first period bars, the seed; bars are blended from period+1 on.
	 */
	public static SeriesCollection exponentialMovingAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == null) || (tmpOutputName == "")) {
			tmpOutputName = "ExponentialMovingAverage";
		}
		double sum;
		int c = cursor.length;
		DataSeries ema = new DataSeries(c, tmpOutputName);

		double m = 2d / (period + 1);

		// The seed is written only when the series has at least period bars; otherwise the
		// blending loop below never runs either.
		if (period < c + 1) {
			sum = 0;
			for (int k = 1; k < period + 1; k++) {
				sum += ds.get(k);
			}
			ema.set(period, sum / period);
		}
		// Each step reads the price at the cursor, steps back one bar for the previous average,
		// then steps forward to write. With period 4, a seed of 10 and a price of 15, the result
		// is 15*0.4 + 10*0.6 = 12.
		cursor.setPosition(period + 1);
		for (int i = period + 1; i < c + 1; i++) {
			double snap = ds.get(cursor.position);
			cursor.movePrevious();
			snap = snap * m + ema.get(cursor.position) * (1 - m);
			cursor.moveNext();
			ema.set(cursor.position, snap);
			cursor.moveNext();
		}
		cursor.setPosition(1);
		results.add(ema);
		return results;
	}

	/**
	 * Uses the Forecast series from a linear regression over period as the average, copying it bar
	 * by bar from bar 1.
	 */
	public static SeriesCollection timeSeriesMovingAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		boolean doFree = false;
		LinearRegression lr = new LinearRegression();
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == null) || (tmpOutputName == "")) {
			tmpOutputName = "TimeSeriesMovingAverage";
		}
		int c = cursor.length;
		DataSeries sma = new DataSeries(c, tmpOutputName);
		// results is new and empty here, so this check always passes and the regression always
		// runs; the collection the regression returns replaces results.
		if (!results.contains("RSquared")) {
			results = lr.linearRegression(cursor, ds, period);
			doFree = true;
		}
		cursor.setPosition(1);
		for (int i = cursor.position; i < c + 1; i++) {
			double snap = results.valueAt("Forecast", cursor.position);
			sma.set(cursor.position, snap);
			cursor.moveNext();
		}
		// Removes the regression series so the collection returned below holds only the average.
		if (doFree) {
			if (results.contains("RSquared")) {
				results.remove("RSquared");
			}
			if (results.contains("Slope")) {
				results.remove("Slope");
			}
			if (results.contains("Intercept")) {
				results.remove("Intercept");
			}
			if (results.contains("Forecast")) {
				results.remove("Forecast");
			}
		}
		cursor.setPosition(1);
		results.add(sma);
		return results;
	}

	/**
	 * Adapts its smoothing to momentum. A Chande momentum oscillator over 9 changes is built
	 * first, then each bar blends its price into the previous bar's average with weight |CMO|/100.
	 * No period parameter is taken.
	 */
	public static SeriesCollection variableMovingAverage(SeriesCursor cursor, DataSeries ds, String outputName) {
		int i, k;
		double cmo;
		new TechnicalIndicators();
		SeriesCollection rs = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == null) || (tmpOutputName == "")) {
			tmpOutputName = "VariableMovingAverage";
		}
		int c = cursor.length;
		DataSeries vma = new DataSeries(c, tmpOutputName);
		if (rs.contains("CMO")) {
			rs.remove("CMO");
		}

		// Chande momentum oscillator over the last 9 price changes
		SeriesCollection cmoResults = new SeriesCollection();
		int cmoLength = cursor.length;
		DataSeries cmoSeries = new DataSeries(cmoLength, "CMO");
		cursor.setPosition(1);
		// For each i, the window starts at bar i-9 and the inner loop compares each bar with the
		// one before it. The value written at bar i-1 therefore covers the nine changes ending
		// there. The first value lands on bar 10 and uses the changes from bar 1 onward.
		for (i = 11; i < cmoLength + 2; i++) {
			cursor.setPosition(i - 9);
			double up = 0;
			double down = 0;
			for (k = 1; k < 10; k++) {
				cursor.movePrevious();
				double previous = ds.get(cursor.position);
				cursor.moveNext();
				double current = ds.get(cursor.position);
				if (current > previous) {
					up += current - previous;
				} else if (current < previous) {
					down += previous - current;
				}
				cursor.moveNext();
			}
			cursor.movePrevious();
			// CMO is the net of the up and down moves over their total, scaled to -100..100; up 6
			// and down 2 give 50.
			cmoSeries.set(cursor.position, 100.0 * (up - down) / (up + down));
			cursor.moveNext();
		}
		cursor.setPosition(1);
		cmoResults.add(cmoSeries);
		rs = cmoResults;

		// From bar 2 on, each output is (1 - |CMO|/100) times the previous output plus |CMO|/100
		// times the price. CMO 40, a previous output of 10 and a price of 20 give 14.
		cursor.setPosition(2);
		for (i = 2; i < c + 1; i++) {
			cursor.movePrevious();
			double snap = vma.get(cursor.position);

			cursor.moveNext();
			cmo = Math.abs(rs.valueAt("CMO", cursor.position)) / 100;

			snap = (1 - cmo) * snap + cmo * ds.get(cursor.position);

			vma.set(cursor.position, snap);
			cursor.moveNext();
		}
		cursor.setPosition(1);
		rs.add(vma);
		rs.remove("CMO");
		return rs;
	}

	/**
	 * Averages the price over span1 bars, then averages that result over span2 bars, writing both
	 * passes from bar period+1 onward. Only the second pass is returned; the first stays in the
	 * MA1 series.
	 */
	public static SeriesCollection triangularMovingAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == "") || (tmpOutputName == null)) {
			tmpOutputName = "TriangularMovingAverage";
		}
		double ma = 0;
		double ma1;
		double span1, span2;
		int i, k;
		int c = cursor.length;
		DataSeries ma_1 = new DataSeries(c, "MA1");
		DataSeries ma_2 = new DataSeries(c, tmpOutputName);
		// An odd period uses period/2 rounded up for both spans, so 5 gives 3 and 3. An even
		// period uses half, then half plus one, so 4 gives 2 and 3.
		if (period % 2 > 0) {
			double x1;
			x1 = ((double) period) / 2;
			int l = 0;
			String t = Double.toString(x1);
			// drop the fractional digits, then round up
			if ((l = t.indexOf(".")) != 0) {
				t = t.substring(0, l + 1);
			}
			x1 = Double.valueOf(t) + 1;
			span1 = x1;
			span2 = span1;
		} else {
			span1 = ((double) period) / 2;
			span2 = span1 + 1;
		}
		cursor.setPosition(period + 1);
		for (i = period + 1; i < c + 1; i++) {
			ma = 0;
			for (k = 1; k < span1 + 1; k++) {
				ma += ds.get(cursor.position);
				cursor.movePrevious();
			}
			// The summing loop stepped the cursor back span1 bars; adding span1 returns it to the
			// bar being written.
			cursor.setPosition(cursor.position + (int) span1);
			ma1 = ma;
			ma_1.set(cursor.position, ma1 / span1);
			cursor.moveNext();
		}
		cursor.setPosition(period + 1);
		for (i = period + 1; i < c + 1; i++) {
			ma = 0;
			for (k = 1; k < span2 + 1; k++) {
				ma += ma_1.get(cursor.position);
				cursor.movePrevious();
			}
			cursor.setPosition(cursor.position + (int) span2);
			ma1 = ma;
			ma_2.set(cursor.position, ma1 / span2);
			cursor.moveNext();
		}
		cursor.setPosition(1);
		results.add(ma_2);
		return results;
	}

	/**
	 * Weights the newest bar by period and the oldest by 1, divides by the sum of the weights, and
	 * writes bars from period+1 onward.
	 */
	public static SeriesCollection weightedMovingAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		double ma;
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == "") || (tmpOutputName == null)) {
			tmpOutputName = "WeightedMovingAverage";
		}
		int c = cursor.length;
		DataSeries wma = new DataSeries(c, tmpOutputName);
		// divisor is 1+2+...+period, which is 6 for period 3. Prices 1, 2, 3 (oldest first) then
		// average (1 + 4 + 9)/6 ≈ 2.33.
		double divisor = 0;
		for (int i = 1; i < period + 1; i++) {
			divisor += i;
		}
		cursor.setPosition(period + 1);
		for (int i = period + 1; i < c + 1; i++) {
			ma = 0;
			for (int k = period; k > 0; k--) {
				double mult = k * ds.get(cursor.position);
				ma += mult;
				cursor.movePrevious();
			}
			cursor.setPosition(cursor.position + period);
			wma.set(cursor.position, ma / divisor);
			cursor.moveNext();
		}
		cursor.setPosition(1);
		results.add(wma);
		return results;
	}

	/**
	 * Blends each price with the previous bar's output, weighted by RSquared*factor. Factor 0.65
	 * with RSquared 0.5 gives weight 0.325.
	 */
	public static SeriesCollection variableIndexDynamicAverage(SeriesCursor cursor, DataSeries ds, int period, double factor, String outputName) {
		boolean doFree = false;
		LinearRegression lr = new LinearRegression();
		SeriesCollection results = new SeriesCollection();
		String tmpOutputName = outputName;
		if ((tmpOutputName == "") || (tmpOutputName == null)) {
			tmpOutputName = "VIDYA";
		}
		int c = cursor.length;
		DataSeries vidya = new DataSeries(c, tmpOutputName);

		// As in the time-series average, results is empty, so the regression always runs and its
		// collection becomes results.
		if (!results.contains("RSquared")) {
			results = lr.linearRegression(cursor, ds, period);
			doFree = true;
		}
		// Starts at bar 2 and blends with the output at bar 1, which this loop never writes.
		cursor.setPosition(2);
		for (int i = 2; i < c + 1; i++) {
			cursor.movePrevious();
			double snap = vidya.get(cursor.position);
			cursor.moveNext();
			double firstSnap = snap;
			double weight = results.valueAt("RSquared", cursor.position) * factor;
			double secondSnap = (weight * ds.get(cursor.position));
			snap = secondSnap + (1 - weight) * firstSnap;
			vidya.set(cursor.position, snap);
			cursor.moveNext();
		}
		if (doFree) {
			if (results.contains("RSquared")) {
				results.remove("RSquared");
			}
			if (results.contains("Slope")) {
				results.remove("Slope");
			}
			if (results.contains("Intercept")) {
				results.remove("Intercept");
			}
			if (results.contains("Forecast")) {
				results.remove("Forecast");
			}
		}
		cursor.setPosition(1);
		results.add(vidya);
		return results;
	}

	/**
	 * Smooths with factor 1/period: from bar 2, out[i] = out[i-1] + (ds[i] - out[i-1])/period.
	 * Period 4, a previous output of 10 and a price of 18 give 12. Bar 1 is not written, and the
	 * bar count comes from ds rather than from a cursor.
	 */
	public static SeriesCollection smoothedAverage(DataSeries ds, int period, String outputName) {
		SeriesCollection results = new SeriesCollection();
		int c = ds.count;
		DataSeries snapShot1;
		snapShot1 = new DataSeries(c, outputName);
		for (int i = 2; i < c + 1; i++) {
			double sa = period,
					fi = ds.get(i),
					se = snapShot1.get(i - 1);
			double m = 1 / sa;
			sa = fi - se;
			fi = m * sa;
			se += fi;
			snapShot1.set(i, se);
		}
		results.add(snapShot1);
		return results;
	}

	/**
	 * Resets the cursor to bar 1 and otherwise ignores it.
	 */
	public static SeriesCollection smoothedAverage(SeriesCursor cursor, DataSeries ds, int period, String outputName) {
		cursor.setPosition(1);
		return smoothedAverage(ds, period, outputName);
	}

	/**
	 * Wilder's running sum: the plain sum up to bar period, then out[i] = out[i-1] -
	 * out[i-1]/period + ds[i]. Period 2 over 4, 6, 8 gives 4, 10, 13.
	 */
	public static SeriesCollection smoothedSum(DataSeries ds, int period, String outputName) {
		SeriesCollection results = new SeriesCollection();
		DataSeries sum = new DataSeries(ds.count, outputName);
		for (int i = 1; i < ds.count + 1; i++) {
			double previous = sum.get(i - 1);
			sum.set(i, (i > period ? previous - previous / period : previous) + ds.get(i));
		}
		results.add(sum);
		return results;
	}

	/**
	 * Maps method ids 1 to 8 to the simple, exponential, time-series, variable, triangular,
	 * weighted, VIDYA and smoothed averages; any other id returns null. Id 4 ignores period, id 7
	 * fixes the VIDYA factor at 0.65, and id 8 does not touch the cursor.
	 */
	public static SeriesCollection calculate(SeriesCursor cursor,
											 DataSeries ds,
											 int period,
											 int methodID,
											 String outputName) {
		SeriesCollection result = null;
		switch (methodID) {
			case 1: {
				result = simpleMovingAverage(cursor, ds, period, outputName);
				break;
			}
			case 2: {
				result = exponentialMovingAverage(cursor, ds, period, outputName);
				break;
			}
			case 3: {
				result = timeSeriesMovingAverage(cursor, ds, period, outputName);
				break;
			}
			case 4: {
				result = variableMovingAverage(cursor, ds, outputName);
				break;
			}
			case 5: {
				result = triangularMovingAverage(cursor, ds, period, outputName);
				break;
			}
			case 6: {
				result = weightedMovingAverage(cursor, ds, period, outputName);
				break;
			}
			case 7: {
				result = variableIndexDynamicAverage(cursor, ds, period, 0.65, outputName);
				break;
			}
			case 8: {
				result = smoothedAverage(ds, period, outputName);
				break;
			}
			default:
				break;
		}
		return result;
	}
}
