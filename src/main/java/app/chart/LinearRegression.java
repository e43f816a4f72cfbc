/*
 * One static routine refits the line at every bar from period onward. Its inner loop recomputes
 * the y sums for each window, while the x sums depend on period alone and are computed once. It
 * returns Slope, Intercept, Forecast and RSquared in that order.
 */
package app.chart;

/**
 * Least-squares line over the period bars ending at each bar, with x = 0 at the window's oldest
 * bar. Slope and Intercept describe that line, Forecast is its value at the bar itself, and
 * RSquared is the squared correlation (0 for a flat window). Bars before period are not written.
 * Example: period 3 over 1, 3, 5 gives slope 2, intercept 1, forecast 5 and RSquared 1 at bar 3.
 */
public final class LinearRegression {

	public static SeriesCollection linearRegression(SeriesCursor cursor, DataSeries ds, int period) {
		SeriesCollection results = new SeriesCollection();
		int c = cursor.length;
		DataSeries slope = new DataSeries(c, "Slope");
		DataSeries intercept = new DataSeries(c, "Intercept");
		DataSeries forecast = new DataSeries(c, "Forecast");
		DataSeries rSquared = new DataSeries(c, "RSquared");
		double n = period;
		// Closed forms for the sums of x and x squared over 0..n-1: period 3 gives sumX 3 and
		// sumX2 5.
		double sumX = n * (n - 1) / 2;
		double sumX2 = (n - 1) * n * (2 * n - 1) / 6;
		for (int i = period; i < c + 1; i++) {
			double sumY = 0, sumXY = 0, sumY2 = 0;
			for (int x = 0; x < period; x++) {
				// x = 0 reads the window's oldest bar, i - period + 1, so x = period - 1 is bar i
				// itself.
				double y = ds.get(i - period + 1 + x);
				sumY += y;
				sumXY += x * y;
				sumY2 += y * y;
			}
			double sxy = n * sumXY - sumX * sumY;
			// sxx is zero only for period 1, where the slope becomes 0 / 0, which is NaN.
			double sxx = n * sumX2 - sumX * sumX;
			double syy = n * sumY2 - sumY * sumY;
			double b = sxy / sxx;
			double a = (sumY - b * sumX) / n;
			slope.set(i, b);
			intercept.set(i, a);
			// The forecast evaluates the line at the current bar, x = n - 1, not one bar ahead.
			forecast.set(i, a + b * (n - 1));
			rSquared.set(i, syy == 0 ? 0 : sxy * sxy / (sxx * syy));
		}
		results.add(slope);
		results.add(intercept);
		results.add(forecast);
		results.add(rSquared);
		return results;
	}
}
