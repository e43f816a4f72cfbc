/*
 * Maps chart times to horizontal pixels and back for a plot whose data points are spaced evenly by
 * index. It also keeps the visible range inside limits while scrolling and zooming. updateLayout()
 * sizes the plot width, can fit the range to the data, and calls updateScale(), which derives
 * pixelsPerUnit and the x positions of the first and last data points from the first master
 * series. toX, toTime and toTimeRounded read those values: between data points they interpolate
 * through the master series, and outside the data they extrapolate in periodicity steps. scrollBy
 * and zoomBy only replace start and end, so the pixel mapping stays stale until updateLayout()
 * runs again.
 */
package app.chart;

import android.graphics.RectF;

import java.util.Iterator;

import org.joda.time.DateTime;

public final class TimeScale2 {
    public ChartView2 chart;
    /**
     * The visible range; updateLayout() passes it to the master series and derives the scale from
     * it.
     */
    public DateTime start, end;
    /**
     * Optional hard bounds for scrolling and zooming; null means no bound.
     */
    public DateTime minLimit, maxLimit;
    public final RectF plotRect = new RectF();
    /**
     * Pixels per periodicity step, which is also the distance between neighbouring data indices.
     */
    public double pixelsPerUnit;
    public boolean autoRange;
    /**
     * x of the first data index and of the range end's data position; either can lie outside
     * plotRect when the range cuts into the data.
     */
    private double originX, endX;
    /**
     * amount is used throughout as a number of seconds added with plusSeconds.
     */
    public Periodicity2 periodicity = new Periodicity2(1, Periodicity.TAPeriodicityMinute);
    /**
     * NaN disables the bound; spans are checked in seconds by zoomBy.
     */
    public float minSpan = Float.NaN;
    public float maxSpan = Float.NaN;
    /**
     * NaN disables the bound; scales are checked in periodicity units or index spans by zoomBy.
     */
    public float minScale = Float.NaN;
    public float maxScale = Float.NaN;
    public float minSpacing, maxSpacing;
    public boolean needsUpdate;

    private TimeScale2() {
        this.autoRange = Boolean.FALSE;
    }

    public TimeScale2(ChartView2 view) {
        this();
        this.chart = view;
    }

    /**
     * True when no minimum is set or when time is at or after it.
     */
    public final boolean isNotBeforeMin(DateTime time) {
        return this.minLimit == null || time.compareTo(this.minLimit) != -1;
    }
    public final boolean isNotAfterMax(DateTime time) {
        return this.maxLimit == null || time.compareTo(this.maxLimit) != 1;
    }
    /**
     * The time of the master series' fourth point; getLastVisibleTime takes the fourth point from
     * the end.
     */
    public final DateTime getFirstVisibleTime() {
        return this.chart.getMasterDataSeries().get(0).timeAt(3);
    }
    public final DateTime getLastVisibleTime() {
        return this.chart.getMasterDataSeries().get(0).timeAt(this.chart.getMasterDataSeries().get(0).count() - 4);
    }
    /**
     * True while time is earlier than the fourth-from-last master point; any exception from that
     * lookup makes it false.
     */
    public final boolean isBeforeFirstVisible(DateTime time) {
        try {
            return time.compareTo(getLastVisibleTime()) < 0;
        } catch (Exception ignored) { }
        return false;
    }
    /**
     * True while time is later than the fourth master point; any exception from that lookup makes
     * it false.
     */
    public final boolean isAfterLastVisible(DateTime time) {
        try {
            return time.compareTo(getFirstVisibleTime()) > 0;
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * plotRect only records the horizontal extent between the y-scale columns; its top and bottom
     * are set to 0.
     */
    public final void updateLayout() {
        final RectF frame = this.chart.getFrame();
        final YScale yScale = this.chart.getYScale();
        frame.width();
        this.plotRect.set(
                frame.left + yScale.leftRect.width(),
                0,
                frame.right - yScale.rightRect.width(),
                0.0f);
        // Takes the earliest first time and latest last time across all master series and widens
        // them by periodicity.amount seconds on each side. For example, an amount of 60 puts start
        // one minute before the earliest point.
        if (this.autoRange) {
            DateTime startDate = null;
            DateTime endDate = null;
            for (Series series : this.chart.getMasterDataSeries()) {
                DateTime start = series.firstTime();
                if (startDate == null || series.firstTime().compareTo(startDate) == -1) {
                    start = series.firstTime();
                    startDate = start;
                }
                DateTime end = series.lastTime();
                if (endDate == null || end.compareTo(endDate) > 0) {
                    end = series.lastTime();
                    endDate = end;
                }
            }
            if (startDate != null) {
                this.start = startDate.plusSeconds(-this.periodicity.amount);
            }
            if (endDate != null) {
                this.end = endDate.plusSeconds(this.periodicity.amount);
            }
        }

        // Only the first master series drives the scale.
        if (this.chart.getMasterDataSeries().size() > 0) {
            Series master = this.chart.getMasterDataSeries().get(0);
            master.setRange(this.start, this.end);
            this.updateScale(master);
        }

        // A second fitting pass lets panel limits in pixels push the range outward, measured with
        // the scale just computed. min and max both start at +∞ and keep the smallest values seen.
        // A positive value moves that edge out by that many pixels plus one unit. autoRange is
        // cleared afterwards, so fitting happens once per request.
        if (this.autoRange) {
            try {
                float min = Float.POSITIVE_INFINITY;
                float max = Float.POSITIVE_INFINITY;

                Iterator iterator = this.chart.getChartPanels().panels.iterator();
                while (iterator.hasNext()) {
                    Bounds limits = ((ChartPanel) iterator.next()).limits;
                    if (min > limits.left)
                        min = limits.left;
                    if (max > limits.right)
                        max = limits.right;
                }

                if (!Float.isInfinite(min) && (min > 0 || max > 0)) {
                    if (min > 0) {
                        this.start = this.toTime((float)(this.plotRect.left - min - this.pixelsPerUnit));
                    }
                    if (max > 0) {
                        this.end = this.toTime((float)(this.plotRect.right + max + this.pixelsPerUnit));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.chart.getMasterDataSeries().size() > 0) {
                Series master = this.chart.getMasterDataSeries().get(0);
                master.setRange(this.start, this.end);
                this.updateScale(master);
            }

            this.autoRange = Boolean.FALSE;
        }
    }

    /**
     * True when start equals or follows end.
     */
    public final boolean isInvalidRange() {
        return this.start.compareTo(this.end) != -1;
    }

    /**
     * Splits the plot width into the empty units before and after the data plus the intervals
     * between visible points, then places originX and endX. For example, a plot 600 wide whose
     * range runs exactly from the first to the last of 61 points gives 10 px per unit, with
     * originX at plotRect.left and endX at plotRect.right.
     */
    private void updateScale(Series series) {
        RectF plotRect = this.plotRect;
        // With no points, the width is spread over the whole range in periodicity units, and both
        // anchors are zeroed.
        if (series.count() == 0) {
            double periodicity = DateMath.secondsBetween(this.end, this.start) / this.periodicity.amount;
            this.pixelsPerUnit = plotRect.width() / periodicity;
            this.originX = 0;
            this.endX = 0;
            return;
        }

        // units between the range start and the first data point
        double sideLeft;
        int startDiff = this.start.compareTo(series.firstTime());
        // Positive when the range starts before the first point, which places the origin right of
        // plotRect.left. When the range starts inside the data, it is the negative fractional
        // index, which places the origin left of the plot.
        if (startDiff < 0) {
            sideLeft = DateMath.secondsBetween(series.firstTime(), this.start) / this.periodicity.amount;
        } else if (startDiff > 0) {
            double xOriginIndex = series.fractionalIndexOf(this.start);
            // A start beyond the data has no finite index, so it is extrapolated from the last
            // index in periodicity steps.
            if (Double.isInfinite(xOriginIndex)) {
                int count = series.count();
                if (count > 0) {
                    count--;
                }
                xOriginIndex = (double) count + DateMath.secondsBetween(this.start, series.lastTime()) / this.periodicity.amount;
            }
            sideLeft = -xOriginIndex;
        } else {
            sideLeft = 0.0;
        }

        // empty space before the first data point
        double spaceLeft = 0.0;
        DateTime firstTime = series.firstTime();
        // Only the gap inside the range is counted, so it is cut at end when end also precedes the
        // first point.
        if (this.start.compareTo(firstTime) == -1) {
            DateTime timeEnd = firstTime.compareTo(this.end) == -1 ? firstTime : this.end;
            spaceLeft = DateMath.secondsBetween(timeEnd, this.start) / this.periodicity.amount;
        }

        // units between the last data point and the range end
        double sideRight;
        DateTime lastTime = series.lastTime();
        int endDiff = this.end.compareTo(lastTime);
        // When the range ends inside the data, the remaining data units become negative here,
        // which pushes endX right of plotRect.right.
        if (endDiff < 0) {
            double xEndIndex = series.count() - 1 - series.fractionalIndexOf(this.end);
            if (Double.isInfinite(xEndIndex)) {
                int count = series.count();
                if (count > 0) {
                    count--;
                }
                xEndIndex = (double) count + DateMath.secondsBetween(series.firstTime(), this.end) / this.periodicity.amount;
            }
            sideRight = -xEndIndex;
        } else {
            // When the range ends past the data, the result is the positive number of units beyond
            // the last point, which pulls endX left of the plot's right edge.
            sideRight = endDiff > 0 ? (double) DateMath.secondsBetween(this.end, lastTime) / this.periodicity.amount : 0.0;
        }

        // empty space after the last data point
        double spaceRight = 0.0;
        DateTime pastEnd = series.lastTime();
        if (this.end.compareTo(pastEnd) == 1) {
            DateTime timeStart = this.start.compareTo(pastEnd) == -1 ? pastEnd : this.start;
            spaceRight = DateMath.secondsBetween(this.end, timeStart) / this.periodicity.amount;
        }

        // number of data units inside the visible range
        DateTime rangeStart = series.firstTime();
        DateTime rangeEnd = series.lastTime();
        DateTime visibleStart = this.start.compareTo(rangeStart) == -1 ? rangeStart : this.start;
        DateTime visibleEnd = this.end.compareTo(rangeEnd) == 1 ? rangeEnd : this.end;
        float visibleUnits;
        // An empty or inverted overlap contributes no units.
        if (visibleStart.compareTo(visibleEnd) != -1) {
            visibleUnits = 0.0f;
        } else {
            double start = series.fractionalIndexOf(visibleStart);
            double end = series.fractionalIndexOf(visibleEnd);
            // One extra unit is counted, taken off again below as the n points' n-1 intervals.
            visibleUnits = (float) (end - start + 1.0);
        }
        float maxBound = visibleUnits;
        // A fraction below one is not reduced, which keeps the count from going negative.
        if (visibleUnits >= 1.0f) {
            maxBound -= 1.0f;
        }
        this.pixelsPerUnit = plotRect.width() / (spaceLeft + maxBound + spaceRight);
        this.originX = plotRect.left + sideLeft * this.pixelsPerUnit;
        this.endX = plotRect.right - sideRight * this.pixelsPerUnit;
    }

    /**
     * Inside the data, x is originX plus the fractional index times pixelsPerUnit; for example,
     * originX 50, index 2.5 and 10 px per unit give 75. Times before the data are measured from
     * start at plotRect.left, and times after it from end at plotRect.right.
     */
    public final float toX(DateTime time) {
        double xIndex = this.chart.getMasterDataSeries().get(0).fractionalIndexOf(time);
        if (Double.isInfinite(xIndex)) {
            if (xIndex < 0) {
                DateTime startTime = this.start;
                return (float)(this.plotRect.left + DateMath.secondsBetween(time, startTime) / (this.periodicity.amount) * this.pixelsPerUnit);
            }
            DateTime endTime = this.end;
            return (float)(this.plotRect.right + DateMath.secondsBetween(time, endTime) / (this.periodicity.amount) * this.pixelsPerUnit);
        }
        return (float)(this.originX + xIndex * this.pixelsPerUnit);
    }
    public final float getXForIndex(int index) {
        return (float)(this.originX + index * pixelsPerUnit);
    }
    /**
     * Returns the nearest index to x, or Integer.MAX_VALUE when x is more than half a unit outside
     * originX..endX or rounds past the last point. For example, with originX 50 and 10 px per
     * unit, x 64 gives 1.4, which rounds to 1.
     */
    public final int indexAt(float x, Series series) {
        if (x < this.originX - this.pixelsPerUnit / 2.0) {
            return Integer.MAX_VALUE;
        } else if (x > this.endX + this.pixelsPerUnit / 2.0) {
            return Integer.MAX_VALUE;
        }
        int index = (int)Math.round(Math.abs(x - this.originX) / this.pixelsPerUnit);
        if (index >= series.count()) {
            return Integer.MAX_VALUE;
        }
        return index;
    }
    /**
     * Left of the first point or right of endX, the time is extrapolated linearly from start or
     * end in periodicity seconds. Between points it interpolates between the two neighbours'
     * actual times, so uneven gaps in the data stay proportional. For example, with originX 50 and
     * 10 px per unit, x 75 lands halfway between the third and fourth points.
     */
    public final DateTime toTime(float x) {
        final RectF plotRect = this.plotRect;
        double unit, factor;
        if (x <= this.originX) {
            unit = (x - plotRect.left) / this.pixelsPerUnit;
            factor = this.periodicity.amount;
            return this.start.plusSeconds((int) (unit * factor));
        } else if (x >= this.endX) {
            unit = (x - plotRect.right) / this.pixelsPerUnit;
            factor = this.periodicity.amount;
            return this.end.plusSeconds((int) (unit * factor));
        }
        Series master = this.chart.getMasterDataSeries().get(0);
        int count = master.count();
        unit = (x - this.originX) / this.pixelsPerUnit;
        // Beyond the last index, the time is extrapolated from end; on the last point itself, its
        // right neighbour is taken as one periodicity later.
        if (unit >= count) {
            factor = this.periodicity.amount;
            return this.end.plusSeconds((int) ((x - this.plotRect.right) / this.pixelsPerUnit * factor));
        }
        double left = this.originX + (int) unit * this.pixelsPerUnit;
        double right = this.originX + ((int) unit + 1) * this.pixelsPerUnit;
        double fraction = (x - left) / (right - left);
        DateTime t1 = master.timeAt((int) unit);
        DateTime t2 = (count > (int) unit + 1) ? master.timeAt((int) unit + 1) : t1.plusSeconds(this.periodicity.amount);
        return t1.plusSeconds((int) (fraction * DateMath.secondsBetween(t2, t1)));
    }

    /**
     * Uses the same mapping as toTime but snaps the result: outside the data to whole units, and
     * inside to the nearer neighbouring point. Math.rint sends an exact half to the left point.
     * The outer edges are shifted by half a unit, so an x within half a unit beyond a point still
     * snaps to that point.
     */
    public final DateTime toTimeRounded(float x) {
        final RectF plotRect = this.plotRect;
        double unit, factor;
        if (x <= this.originX - this.pixelsPerUnit / 2.0) {
            unit = Math.rint((x - plotRect.left) / this.pixelsPerUnit);
            factor = this.periodicity.amount;
            return this.start.plusSeconds((int) (unit * factor));
        } else if (x >= this.endX + this.pixelsPerUnit / 2.0) {
            unit = Math.rint((x - plotRect.right) / this.pixelsPerUnit);
            factor = this.periodicity.amount;
            return this.end.plusSeconds((int) (unit * factor));
        }
        Series master = this.chart.getMasterDataSeries().get(0);
        int count = master.count();
        unit = (x - this.originX) / this.pixelsPerUnit;
        if (unit >= count) {
            factor = this.periodicity.amount;
            // The end time is rounded to the periodicity before the whole-unit step is added.
            return DateMath.roundToPeriodicity(this.end, this.periodicity).plusSeconds((int) (Math.rint((x - this.plotRect.right) / this.pixelsPerUnit) * factor));
        }
        double left = this.originX + (int) unit * this.pixelsPerUnit;
        double right = this.originX + ((int) unit + 1) * this.pixelsPerUnit;
        double fraction = Math.rint((x - left) / (right - left));
        DateTime t1 = master.timeAt((int) unit);
        DateTime t2 = (count > (int) unit + 1) ? master.timeAt((int) unit + 1) : t1.plusSeconds(this.periodicity.amount);
        return t1.plusSeconds((int) (fraction * DateMath.secondsBetween(t2, t1)));
    }

    /**
     * Shifts both range edges by the given pixels through toTime. A positive shift is refused
     * unless the new start stays before the fourth-from-last master point and not before minLimit.
     * A negative shift is refused unless the new end stays after the fourth master point and not
     * after maxLimit. A zero shift skips both checks.
     */
    public final boolean scrollBy(float distanceNearX) {
        if (this.start == null || this.end == null) return false;
        DateTime newStart = this.toTime(this.plotRect.left + distanceNearX);
        DateTime newEnd = this.toTime(this.plotRect.right + distanceNearX);
        if (distanceNearX > 0) {
            if (!isBeforeFirstVisible(newStart) || !isNotBeforeMin(newStart)) {
                return false;
            }
        } else if (distanceNearX < 0) {
            if (!isAfterLastVisible(newEnd) || !isNotAfterMax(newEnd)) {
                return false;
            }
        }
        this.end = newEnd;
        this.start = newStart;
        return true;
    }

    /**
     * A positive distance moves both edges inward by that many pixels, narrowing the range; a
     * negative one moves them outward. Distances of half the plot width or more are refused. An
     * edge past a limit is clamped to that limit; otherwise an edge beyond the fourth or
     * fourth-from-last master point is clamped to that point.
     */
    public final boolean zoomBy(float distanceNearX) {
        if (this.start == null || this.end == null) return false;
        final float x0 = this.plotRect.left + distanceNearX;
        final float x1 = this.plotRect.right - distanceNearX;
        if (x0 >= x1) return false;
        DateTime t0 = this.toTime(x0), t1 = this.toTime(x1);
        if (!isNotBeforeMin(t0)) t0 = this.minLimit;
        else if (!isBeforeFirstVisible(t0)) t0 = this.getLastVisibleTime();
        if (!isNotAfterMax(t1)) t1 = this.maxLimit;
        else if (!isAfterLastVisible(t1)) t1 = this.getFirstVisibleTime();
        // The new span in seconds must be at least 0.001 and must lie within minSpan..maxSpan
        // where those are set.
        float delta = DateMath.secondsBetween(t1, t0);
        if (delta < 0.001f) return false;
        if (!Float.isNaN(this.minSpan)) {
            if (delta < this.minSpan) return false;
        }
        if (!Float.isNaN(this.maxSpan)) {
            if (delta > this.maxSpan) {
                return false;
            }
        }
        // The scale is measured in periodicity units, or as the master's index span when both its
        // first and last index sit away from the series ends. minScale is checked only when
        // zooming in, and maxScale only when zooming out.
        float magnitude = delta / this.periodicity.amount;
        Series main = this.chart.getMasterDataSeries().get(0);
        if (main.firstIndex != 0 && main.lastIndex != main.count() - 1) {
            magnitude = (float) (main.lastIndex - main.firstIndex);
        }
        boolean zoomIn = (distanceNearX > 0);
        if (zoomIn && !Float.isNaN(this.minScale)) {
            if (magnitude < this.minScale) return false;
        }
        if (!zoomIn && !Float.isNaN(this.maxScale)) {
            if (magnitude > this.maxScale) return false;
        }
        this.start = t0;
        this.end = t1;
        this.chart.markNeedsLayout();
        return true;
    }
}
