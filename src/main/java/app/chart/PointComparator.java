/*
 * Orders TimedPoints by their time alone, ignoring values, for the binary search in
 * ListSeries.indexOf.
 */
package app.chart;

import java.util.Comparator;

final class PointComparator implements Comparator {
    final ListSeries series;

    PointComparator(ListSeries series) {
        this.series = series;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        TimedPoint point1 = (TimedPoint) o1;
        TimedPoint point2 = (TimedPoint) o2;
        // Both arguments must be TimedPoints; anything else fails the cast.
        return point1.time.compareTo(point2.time);
    }
}
