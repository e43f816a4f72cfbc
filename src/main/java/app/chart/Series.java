/*
 * Abstract time series that subclasses back with count, timeAt, valueAt and indexOf. It keeps a
 * visible window as firstIndex and lastIndex, which setRange sets from two times and clearRange
 * resets. Integer.MAX_VALUE in both means no visible points. indexRange turns the window into a
 * start and length, and valueRange uses that to find the minimum and maximum values.
 */
package app.chart;

import org.joda.time.DateTime;

public abstract class Series {
	public int firstIndex;
	public int lastIndex;
	public String name;
	private Series parent;

	public abstract int count();

	public abstract DateTime timeAt(int i);

	public abstract float valueAt(int i);

	public abstract int indexOf(DateTime time);

	/**
	 * The window starts empty (both ends MAX_VALUE) until setRange finds points.
	 */
	public Series(Series series) {
		this.parent = series;
		this.firstIndex = Integer.MAX_VALUE;
		this.lastIndex = Integer.MAX_VALUE;
	}

	public final void setRange(DateTime first, DateTime last) {
		// If either time is null, the old window is kept unchanged.
		if (first != null && last != null) {
			int size = count();
			int start = indexOf(first);
			int end;
			// The first time lies after every point, so the window is marked empty.
			if (start >= size) {
				end = Integer.MAX_VALUE;
				start = Integer.MAX_VALUE;
			} else {
				end = indexOf(last);
				// Widens the window one point to the left. For example, with 10 points, first at
				// insertion index 3 and last past the end (10), the window becomes 2 to 9.
				if (start > 0) {
					start--;
				}
				if (size > 0) {
					end = Math.min(end, size - 1);
				}
			}
			this.firstIndex = start;
			this.lastIndex = end;
		}
	}

	// Index of the time, interpolated between neighbouring points
	public final double fractionalIndexOf(DateTime time) {
		int count = count();
		if (count == 0) {
			return Double.NEGATIVE_INFINITY;
		}
		// Times outside the first and last point give infinities, and an empty series gives
		// negative infinity.
		if (time.compareTo(firstTime()) < 0) {
			return Double.NEGATIVE_INFINITY;
		}
		if (time.compareTo(lastTime()) > 0) {
			return Double.POSITIVE_INFINITY;
		}
		int index = indexOf(time);
		if (index >= count) {
			return Double.POSITIVE_INFINITY;
		}
		DateTime timeAt = timeAt(index);
		if (time.compareTo(timeAt) == 0) {
			return index;
		}
		// A time with no exact match has an insertion index of at least 1 here, because the
		// earlier check rules out times before the first point. The result is index - 1 plus the
		// ratio of the two secondsBetween results for the neighbours at index - 1 and index.
		DateTime timeAt2 = timeAt(index - 1);
		return index - 1 + DateMath.secondsBetween(time, timeAt2) / DateMath.secondsBetween(timeAt, timeAt2);
	}

	public final DateTime firstTime() {
		return count() > 0 ? timeAt(0) : null;
	}

	public final DateTime lastTime() {
		if (count() > 0) {
			return timeAt(count() - 1);
		}
		return null;
	}

	public final Range valueRange(IndexRange indexRange) {
		Range range = new Range();
		int start = indexRange.x;
		int count = count();
		// MAX_VALUE marks an empty window and is checked first, so start + length cannot overflow.
		if (start != Integer.MAX_VALUE) {
			int end = Math.min(start + indexRange.y, count);
			if (count > start) {
				range.max = range.min = valueAt(start);
				for (int i = start + 1; i < end; i++) {
					float value = valueAt(i);
					// A NaN first value is replaced by the next value. Later NaN values never pass
					// either comparison, so they are skipped.
					if (Float.isNaN(range.min) || range.min > value) {
						range.min = value;
					}
					if (Float.isNaN(range.max) || range.max < value) {
						range.max = value;
					}
				}
			}
		}
		range.valid = !Float.isNaN(range.min);
		return range;
	}

	public final IndexRange indexRange() {
		// Length is last - first + 1; for example, 2 to 9 gives (2, 8).
		return new IndexRange(this.firstIndex, (this.lastIndex - this.firstIndex) + 1);
	}

	public void clearRange() {
		this.lastIndex = Integer.MAX_VALUE;
		this.firstIndex = Integer.MAX_VALUE;
	}
}
