/*
 * Base for series whose data is an ArrayList of TimedPoint kept in ascending time order. The
 * count, time lookup and time search all read that list, and clearRange also empties it. indexOf
 * uses a binary search with PointComparator, so the list must stay sorted by time.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public abstract class ListSeries extends Series {
    public ArrayList points;

    public ListSeries(ArrayList points) {
        this(points, null);
    }

    public ListSeries(ArrayList points, Series parent) {
        super(parent);
        this.points = points;
    }

    @Override
    public final int count() {
        return this.points.size();
    }

    @Override
    public final DateTime timeAt(int index) {
        int validIndex;
        // Out-of-range indexes are clamped: with 5 points, 7 reads point 4 and -2 reads point 0.
        // The list needs at least one point, since an empty list clamps to -1.
        if (index > this.points.size() - 1) {
            validIndex = this.points.size() - 1;
        } else if (index < 0) {
            validIndex = 0;
        } else {
            validIndex = index;
        }
        return ((TimedPoint) this.points.get(validIndex)).time;
    }

    @Override
    public final void clearRange() {
        this.points.clear();
        super.clearRange();
    }

    @Override
    public final int indexOf(DateTime time) {
        // The probe point has a NaN value because the comparator looks only at time.
        int index = Collections.binarySearch(this.points, ValuePoint.of(time, Float.NaN), new PointComparator(this));
        // A missed search returns -(insertion point) - 1, so this yields the insertion point. For
        // example, times 10, 20, 30 searched for 25 give -3, which becomes 2. A result equal to
        // count() means the time is after the last point.
        return index < 0 ? Math.abs(index) - 1 : index;
    }
}
