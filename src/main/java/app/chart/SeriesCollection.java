/*
 * An ordered list of DataSeries keyed by name and stored from slot 1, with slot 0 left empty.
 * Lookups match names ignoring case and return the first match. Calculations build results with
 * add, read them with valueAt or get, and strip intermediate series with remove.
 */
package app.chart;

public final class SeriesCollection {

	DataSeries[] series;
	private int count;

	public SeriesCollection() {
		super();

		series = new DataSeries[1];

		count = 0;
	}

	/**
	 * Grows the array by one slot on every add and copies the old slots across.
	 */
	public final void add(final DataSeries item) {
		count++;
		DataSeries[] tmp = series;
		series = new DataSeries[count + 1];
		for (int i = 0; i < tmp.length; i++) {
			series[i] = tmp[i];
		}
		series[count] = item;
	}

	/**
	 * Keeps the series whose names differ from key in a new array of count slots, still starting
	 * at slot 1, then lowers count by one.
	 */
	public final void remove(String key) {
		int i, k = 0;
		DataSeries[] tmp = new DataSeries[count];
		for (i = 1; i < count + 1; i++) {
			if (!series[i].name.equalsIgnoreCase(key)) {
				k++;
				tmp[k] = series[i];
			}
		}
		series = tmp;
		count--;
	}

	/**
	 * Returns -1 when key is missing, because the -1 from indexOf makes the array access throw.
	 */
	public final double valueAt(final String key, final int position) {
		try {
			return series[indexOf(key)].get(position);
		} catch (Exception e) {
			return -1;
		}
	}

	public final DataSeries get(String key) {
		try {
			return series[indexOf(key)];
		} catch (Exception e) {
			return null;
		}
	}

	public final int indexOf(String key) {
		int i = 0;
		boolean haveFound = false;
		for (i = 1; i < count + 1; i++) {
			if (series[i].name.equalsIgnoreCase(key)) {
				haveFound = true;
				break;
			}
		}
		if (!haveFound) {
			return -1;
		}
		return i;
	}

	/**
	 * Returns the name of the first added series, or null if there is none; indicators use it to
	 * pick their default input.
	 */
	public final String getName() {
		try {
			return series[1].name;
		} catch (Exception e) {
			return null;
		}
	}

	public final boolean contains(String key) {
		boolean result = false;
		for (int i = 1; i < count + 1; i++) {
			if (series[i].name.equalsIgnoreCase(key)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Copies bars 1 through the source series' count into target; does nothing when key is absent.
	 */
	public final void copySeries(DataSeries target, final String key) {
		if (indexOf(key) >= 0) {
			DataSeries ds;
			try {
				ds = series[indexOf(key)];
			} catch (Exception e) {
				return;
			}
			int c = ds.count;
			for (int i = 1; i != c + 1; i++) {
				target.set(i, ds.get(i));
			}
		}
	}
}
