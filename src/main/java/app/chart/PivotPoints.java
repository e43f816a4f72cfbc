/*
 * Computes five constant pivot levels from the three values r[1], r[2] and r[3], and repeats them
 * on every bar from 0 through the cursor length. r[0] is not read.
 */
package app.chart;

public final class PivotPoints {

	public static SeriesCollection pivotPoints(SeriesCursor cursor, double r[]) {
		SeriesCollection result = new SeriesCollection();
		double v;
		double p, s1, s2, r1, r2;
		int c = cursor.length;
		DataSeries pivot, support1, support2, resistance1, resistance2;
		pivot = new DataSeries(c, "P");
		support1 = new DataSeries(c, "S1");
		support2 = new DataSeries(c, "S2");
		resistance1 = new DataSeries(c, "R1");
		resistance2 = new DataSeries(c, "R2");
		// With r[1]=12, r[2]=8 and r[3]=10, the levels are P=10, S1=8, S2=6, R1=12 and R2=14.
		v = (r[1] + r[2] + r[3]) / 3;
		p = v;
		s1 = v * 2 - r[1];
		s2 = v - (r[1] - r[2]);
		r1 = v * 2 - r[2];
		r2 = v + (r[1] - r[2]);
		for (int i = 0; i < c + 1; i++) {
			pivot.set(i, p);
			support1.set(i, s1);
			support2.set(i, s2);
			resistance1.set(i, r1);
			resistance2.set(i, r2);
		}
		result.add(pivot);
		result.add(support1);
		result.add(support2);
		result.add(resistance1);
		result.add(resistance2);
		return result;
	}
}
