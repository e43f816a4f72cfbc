package app.chart;

public final class PivotPoints {

	/**
	 * Reads r[1], r[2] and r[3]; r[0] is unused. Levels are the same at every bar: 12, 8, 10 gives
	 * P 10, S1 8, S2 6, R1 12, R2 14.
	 */
	public static SeriesCollection pivotPoints(SeriesCursor cursor, double r[]) {
		SeriesCollection result = new SeriesCollection();
		double v;
		double p, s1, s2, r1, r2;
		int c = cursor.length;
		DataSeries snapShot1, snapShot2, snapShot3, snapShot4, snapShot5;
		snapShot1 = new DataSeries(c, "P");
		snapShot2 = new DataSeries(c, "S1");
		snapShot3 = new DataSeries(c, "S2");
		snapShot4 = new DataSeries(c, "R1");
		snapShot5 = new DataSeries(c, "R2");
		v = (r[1] + r[2] + r[3]) / 3;
		p = v;
		s1 = v * 2 - r[1];
		s2 = v - (r[1] - r[2]);
		r1 = v * 2 - r[2];
		r2 = v + (r[1] - r[2]);
		// Fills indices 0 through length.
		for (int i = 0; i < c + 1; i++) {
			snapShot1.set(i, p);
			snapShot2.set(i, s1);
			snapShot3.set(i, s2);
			snapShot4.set(i, r1);
			snapShot5.set(i, r2);
		}
		result.add(snapShot1);
		result.add(snapShot2);
		result.add(snapShot3);
		result.add(snapShot4);
		result.add(snapShot5);
		return result;
	}
}
