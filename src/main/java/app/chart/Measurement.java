package app.chart;

import java.util.Date;

public final class Measurement extends DataPoint {

	public double open;
	public double high;
	public double low;
	public double close;
	public double openInterest;
	public double volume;
	public double adjustedClose;
	public double average;
	public double turnover;
	private boolean halted = false;

	@Override
	public final double getOpen() {
		return open;
	}

	@Override
	public final double getHigh() {
		return high;
	}

	@Override
	public final double getLow() {
		return low;
	}

	@Override
	public final double getClose() {
		return close;
	}

	/**
	 * Treats date..endDate as a span. It returns -1 when the span ends at or before the
	 * other date, 1 when it starts after it, and 0 otherwise. The other point's endDate is
	 * ignored.
	 */
	@Override
	public final int compareByDate(DataPoint other) {
		Date otherDate = other.getDate();

		long start = date.getTime();
		long end = endDate.getTime();
		long otherTime = otherDate.getTime();

		if (end <= otherTime)
			return -1;
		if (start > otherTime)
			return 1;

		return 0;
	}

	@Override
	public final int compareTo(Object another) {

		DataPoint other = (DataPoint) another;

		return compareByDate(other);

	}

}
