/*
 * Holds a 1-based bar position and a bar count. setPosition ignores values below 1, so
 * movePrevious at bar 1 stays at bar 1.
 */
package app.chart;

public final class SeriesCursor {
	public SeriesCollection results;
	public int position;
	public int length;

	public final void setPosition(int pos) {
		if (pos > 0) {
			position = pos;
		}
	}

	public final void moveNext() {
		setPosition(position + 1);
	}

	public final void movePrevious() {
		setPosition(position - 1);
	}
}
