/*
 * Base for chart points that carry a time and sort by it, matching PointComparator.
 */
package app.chart;

import org.joda.time.DateTime;

public abstract class TimedPoint implements Comparable {
    public DateTime time;

    public TimedPoint(DateTime time) {
        this.time = time;
    }

    @Override
    public int compareTo(Object another) {
        return this.time.compareTo(((TimedPoint) another).time);
    }
}
