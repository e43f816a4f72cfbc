/*
 * Lays out and paints the date bands above and/or below a time chart's plot: the band fills, tick
 * lines, date labels and boxed marker labels. It also turns pinch gestures that start on a band
 * into zoom calls on the shared TimeScale2. layout() must run before draw(), because it rebuilds
 * the tick list and the band rectangles that draw() and contains() read. Tick times and x
 * positions come from the axis mapping (toTime, toX, toTimeRounded). Label text comes from
 * formatLabel, which shortens each label to the calendar fields that changed since the previous
 * label. Band placement follows the chart frame and the widths of the y-scale side rectangles.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public final class DateAxisRenderer {
    /**
     * Pixels added after each label's measured width when adaptive ticks are placed, so
     * neighbouring labels keep at least this gap.
     */
    private float labelGap;
    public TimeScale2 axis;
    /**
     * Fill for the band backgrounds; draw() applies it to tickPaint with the band rectangle before
     * each band is filled.
     */
    public FillStyle style = new FillStyle(FillType.SOLID);
    public Paint tickPaint;
    public Paint linePaint;
    public Paint labelPaint;
    public RectF bottomRect;
    public RectF topRect;
    public RectF bottomLabelRect;
    public RectF topLabelRect;
    public TextStyle labelStyle;
    public LineStyle lineStyle;
    public float labelScale;
    /**
     * Each entry is drawn by draw() as a filled box holding its formatted time, in the bands of
     * the renderer stored in the entry, at the x of that time.
     */
    public ArrayList<LegendItem> markers;
    public ArrayList<DateMarker> pendingMarkers;
    public Bounds padding;
    public Boolean enabled;
    /**
     * Read as bit flags through value: the TOP and BOTTOM bits choose the bands, and NONE makes
     * layout() stop after the tick pass with all rectangles empty.
     */
    public DateScalePosition scalePosition;
    /**
     * Multiplier that turns a pinch scale into zoomBy pixels in onGesture.
     */
    private float zoomSensitivity;
    /**
     * Set only when a begin event lands inside a band; while it stays false, change events are
     * ignored.
     */
    private boolean gestureActive;
    private float gestureStartScale;
    /**
     * NaN selects tick placement driven by label widths in layout(); any other value is a fixed
     * pixel step used by generateTicks().
     */
    public float tickSpacing;
    /**
     * Rebuilt from empty on every layout() call and read by draw().
     */
    public ArrayList<DateTime> ticks;
    public boolean scrolling;
    public float minScrollDistance;

    private DateAxisRenderer() {
        this.style.solidColor = Color.BLACK;
        this.tickPaint = new Paint();
        this.labelPaint = new Paint();
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setColor(Color.RED);
        this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.linePaint.setColor(Color.RED);
        this.linePaint.setStrokeWidth(1.0F);

        this.bottomRect = new RectF();
        this.bottomRect.setEmpty();
        this.bottomLabelRect = new RectF();
        this.bottomLabelRect.setEmpty();
        this.topRect = new RectF();
        this.topLabelRect = new RectF();
        this.labelGap = 20.0f;

        this.labelStyle = new TextStyle();
        this.lineStyle = new LineStyle();

        this.labelScale = 1.0f;
        this.markers = new ArrayList<>();
        this.pendingMarkers = new ArrayList<>();
        // left and right narrow the span where ticks are placed; top and bottom add to the band
        // height, and bottom also lifts the label baseline.
        this.padding = new Bounds(0.0f, 0.0f, 5.0f);
        this.enabled = Boolean.FALSE;
        this.scalePosition = DateScalePosition.DATESCALEPOSITIONBOTTOM;
        this.zoomSensitivity = 10.0f;
        this.gestureActive = Boolean.FALSE;
        this.gestureStartScale = 0.0f;
        this.tickSpacing = Float.NaN;
        this.ticks = new ArrayList<>();
    }

    public DateAxisRenderer(TimeScale2 axis) {
        this();
        this.axis = axis;
    }

    /**
     * Ticks are computed first, inside the label rectangles as they stand from the previous call,
     * because those rectangles are cleared and recomputed only further down. On a first call both
     * label rectangles are still empty, so with the default padding there is no span and the tick
     * list holds only axis.start. When axis.start is null, no ticks are produced at all.
     */
    public final void layout() {
        if (this.labelStyle != null) {
            this.labelStyle.applyTo(this.labelPaint);
        }
        if (this.lineStyle != null) {
            this.lineStyle.applyTo(this.linePaint);
        }

        this.ticks.clear();
        if (this.axis.start != null) {
            if (Float.isNaN(this.tickSpacing)) {
                final TimeScale2 axis = this.axis;
                if (!axis.isInvalidRange()) {
                    RectF bounds = bottomLabelRect;

                    // The bottom label rectangle is preferred; the top one is used when only the
                    // top band was laid out.
                    if (bounds.isEmpty()) {
                        bounds = topLabelRect;
                    }

                    final float right = bounds.right - this.padding.right;
                    float left = bounds.left + this.padding.left;
                    // The epoch serves as the first "previous" time, so the first label normally
                    // carries the year-level fields.
                    DateTime lastText = new DateTime(0);

                    // Each pass snaps the probe x to the periodicity-rounded time there, records
                    // that tick, and then jumps past its label width plus labelGap. For example, a
                    // 40 px label at x 100 puts the next probe at 160, so labels do not overlap.
                    while (left < right) {
                        final DateTime time = DateMath.roundToPeriodicity(axis.toTime(left), this.axis.periodicity);
                        left = axis.toX(time);
                        // Snapping can move x past the usable edge; such a tick is dropped.
                        if (left >= right) break;

                        this.ticks.add(time);
                        final String textToDraw = this.formatLabel(time, lastText);
                        lastText = time;
                        final Rect textBounds = TextUtil.getTextBounds(textToDraw, this.labelPaint);
                        left += textBounds.width() + this.labelGap;
                    }
                }

                // An invalid range or a span with no room still leaves one tick at the axis start.
                if (this.ticks.size() == 0) {
                    this.ticks.add(axis.start);
                }

            } else {
                this.generateTicks();
            }
        }
        this.topRect.setEmpty();
        this.bottomRect.setEmpty();
        this.bottomLabelRect.setEmpty();
        this.topLabelRect.setEmpty();

        // With no band shown, every rectangle stays empty, so contains() returns false and no band
        // is filled.
        if (this.scalePosition == DateScalePosition.DATESCALEPOSITIONNONE) return;

        final YScale yScale = this.axis.chart.getYScale();
        final Rect bounds = new Rect();
        // Band height is measured from a fixed sample string, not from the real labels, so it does
        // not change with the chosen date format.
        final String m = "Jan 1";
        this.labelPaint.getTextBounds(m, 0, m.length(), bounds);
        final float labelHeight = bounds.height() + this.padding.bottom + this.padding.top;

        final RectF frame = this.axis.chart.getFrame();
        frame.width();

        // Bands start right of the left y-scale column and run to the frame's right edge; the
        // label rectangles also stop short of the right y-scale column.
        final float margin = frame.left + yScale.leftRect.width();
        final boolean drawTop = this.isTopScaleVisible();
        final boolean drawBottom = this.isBottomScaleVisible();

        float top, bottom;

        // The top band runs from y 0 down to labelHeight; the bottom band takes the last
        // labelHeight pixels of the frame.
        if (drawTop) {
            bottom = 0 + labelHeight;
            this.topRect.set(margin, 0.0f, frame.right, bottom);

            this.topLabelRect.set(margin, 0.0f, frame.right - yScale.rightRect.width(), bottom);
        }
        if (drawBottom) {
            top = frame.bottom - labelHeight;
            bottom = frame.bottom;
            this.bottomRect.set(margin, top, frame.right, bottom);

            this.bottomLabelRect.set(margin, top, frame.right - yScale.rightRect.width(), bottom);
        }
    }

    /**
     * Uses the rectangles and ticks from the last layout(): band fills come first, then tick lines
     * and labels, then marker boxes drawn over them.
     */
    public final void draw(Canvas canvas) {
        if (this.isTopScaleVisible()) {
            if (this.style != null) {
                this.style.applyTo(this.tickPaint, this.topRect);
            }
            canvas.drawRect(this.topRect, this.tickPaint);
        }
        if (this.isBottomScaleVisible()) {
            if (this.style != null) {
                this.style.applyTo(this.tickPaint, this.bottomRect);
            }
            canvas.drawRect(this.bottomRect, this.tickPaint);
        }

        // Paired with the restore at the end of the method.
        canvas.save();

        if (this.scalePosition.value != DateScalePosition.DATESCALEPOSITIONNONE.value) {
            final RectF f = this.bottomLabelRect;
            final RectF top = this.topLabelRect;
            // Label baselines sit padding.bottom above the bottom of each label rectangle.
            final float botY = f.bottom - this.padding.bottom;
            final float topY = top.bottom - this.padding.bottom;
            final TimeScale2 axis = this.axis;
            float y0 = f.bottom;
            float y1 = f.top;
            float ny0 = top.bottom;
            float ny1 = top.top;
            // previous and lastText track the last label actually drawn, so consecutive ticks that
            // round to the same text are drawn only once.
            DateTime previous = new DateTime(0);
            String lastText = "";

            for (final DateTime time: this.ticks) {
                final float x = axis.toX(time);
                // Each tick is re-snapped through toTimeRounded, so the label names the unit found
                // at x rather than the raw stored time.
                final DateTime nearest = axis.toTimeRounded(x);
                final String textToDraw = this.formatLabel(nearest, previous);
                if (lastText.compareTo(textToDraw) != 0) {
                    if (this.isBottomScaleVisible()) {
                        canvas.drawLine(x, y0, x, y1, this.linePaint);
                        // Text starts 3 px right of its tick line.
                        canvas.drawText(textToDraw, 3.0f + x, botY, this.labelPaint);
                    }
                    if (this.isTopScaleVisible()) {
                        canvas.drawLine(x, ny0, x, ny1, this.linePaint);
                        canvas.drawText(textToDraw, 3.0f + x, topY, this.labelPaint);
                    }
                    previous = nearest;
                    lastText = textToDraw;
                }
            }
        }

        // Each marker is positioned by its own renderer (item.series), which can differ from this
        // one. It is skipped when its time is null, when that renderer shows no band, or when its
        // x falls left of that renderer's plot area.
        for (final LegendItem item : this.markers) {
            DateTime time = item.time;
            DateAxisRenderer ruler = item.series;

            if (time != null && ruler.scalePosition != DateScalePosition.DATESCALEPOSITIONNONE) {
                final float x = ruler.axis.toX(time);
                final RectF frame = ruler.axis.plotRect;

                if (!(x < frame.left)) {
                    canvas.save();

                    final String drawString = item.formatBuilder.toFormatter().print(time);
                    final float radius = item.value;
                    final boolean drawTop = ruler.isTopScaleVisible();
                    final boolean drawBottom = ruler.isBottomScaleVisible();
                    item.style.applyTo(item.strokePaint);
                    final Rect bounds = TextUtil.getTextBounds(drawString, item.strokePaint);
                    final float textWidth = bounds.width();
                    final float textHeight = bounds.height();
                    // The box is centred on x by text width but clamped to the plot's left edge,
                    // and it reaches radius past the text on both sides. For example, text 60 wide
                    // with radius 4 at x 200 gives left 170 and a box from 166 to 234.
                    final float left = Math.max(x - bounds.width() / 2, frame.left);
                    float boxWidth = 2 * radius + textWidth;
                    // The baseline is lifted a quarter of the text height above the box bottom.
                    final float bottom = textHeight/4;

                    // The first drawRect uses the stroke style as an outline. The paint is then
                    // switched to a fill in item.index's colour, which is why the stroke style is
                    // reapplied before the bottom box.
                    item.stroke.applyTo(item.fillPaint);

                    RectF rect;
                    if (drawTop) {
                        rect = new RectF(left - radius, ruler.topRect.top, left - radius + boxWidth, ruler.topRect.bottom);
                        canvas.drawRect(rect, item.fillPaint);
                        item.fillPaint.setStyle(Paint.Style.FILL);
                        item.fillPaint.setColor(item.index);
                        canvas.drawRect(rect, item.fillPaint);
                        canvas.drawText(drawString, left, rect.bottom - bottom, item.strokePaint);
                    }

                    item.stroke.applyTo(item.fillPaint);

                    if (drawBottom) {
                        rect = new RectF(left - radius, ruler.bottomRect.top, left - radius + boxWidth, ruler.bottomRect.bottom);

                        canvas.drawRect(rect, item.fillPaint);
                        item.fillPaint.setStyle(Paint.Style.FILL);
                        item.fillPaint.setColor(item.index);
                        canvas.drawRect(rect, item.fillPaint);

                        canvas.drawText(drawString, left, rect.bottom - bottom, item.strokePaint);
                    }
                    canvas.restore();
                }
            }
        }

        canvas.restore();
    }

    /**
     * A bit test rather than equality, so a position carrying both bits shows both bands.
     */
    private boolean isTopScaleVisible() {
        return ((this.scalePosition.value & DateScalePosition.DATESCALEPOSITIONTOP.value)
                == DateScalePosition.DATESCALEPOSITIONTOP.value);
    }

    private boolean isBottomScaleVisible() {
        return ((this.scalePosition.value & DateScalePosition.DATESCALEPOSITIONBOTTOM.value)
                == DateScalePosition.DATESCALEPOSITIONBOTTOM.value);
    }
    /**
     * Hit test against the band rectangles from the last layout(); the label rectangles are not
     * consulted.
     */
    public final boolean contains(float x, float y) { return this.topRect.contains(x, y) || this.bottomRect.contains(x, y); }

    /**
     * Returns true only for a begin event inside a band; later events of that gesture are handled
     * but report false. While active, each scale change of at least 0.01 calls zoomBy with scale ×
     * 5 × zoomSensitivity pixels, negated below 1. With the default sensitivity of 10, scale 1.2
     * zooms in by 60 px per side and 0.8 zooms out by 40.
     */
    public final boolean onGesture(GestureEvent2 g) {
        boolean result = false;
        switch (g.state) {
            case GestureStateBegin:
                if (this.contains(g.focus.x, g.focus.y)) {
                    this.gestureActive = Boolean.TRUE;
                    this.gestureStartScale = g.scale;
                    result = true;
                }
                break;

            case GestureStateChanged:
                if (this.gestureActive) {
                    if (Math.abs(this.gestureStartScale - g.scale) >= 0.01f) {
                        final float scale = (g.scale >= 1 ? g.scale : -g.scale) * 5 * this.zoomSensitivity;
                        final TimeScale2  axis = this.axis;
                        axis.zoomBy(scale);
                    }
                    // Stored even when the change was below the threshold, so the threshold
                    // compares consecutive events, not the scale at gesture start.
                    this.gestureStartScale = g.scale;
                }
                break;

            case GestureStateEnded:
                if (this.gestureActive) {
                    this.gestureActive = Boolean.FALSE;
                    this.gestureStartScale = 0;
                }
                break;
        }
        return result;
    }

    /**
     * Steps left to right by tickSpacing pixels from the padded left edge and takes toTime at each
     * step without rounding, so ticks can fall between periodicity units.
     */
    private void generateTicks() {
        final TimeScale2 axis = this.axis;
        if (!axis.isInvalidRange()) {
            RectF bounds = bottomLabelRect;
            if (bounds.isEmpty()) {
                bounds = topLabelRect;
            }
            final float right = bounds.right - this.padding.right;
            final float spacing = this.tickSpacing;
            float left = bounds.left + this.padding.left;
            while (left < right) {
                final DateTime time = axis.toTime(left);
                this.ticks.add(time);
                left += spacing;
            }
        }
        if (this.ticks.size() == 0) {
            this.ticks.add(axis.start);
        }
    }

    /**
     * Picks a pattern from the axis periodicity unit, adding higher calendar fields only where
     * they differ from prevDate. For day or week periodicity, a new month within the same year
     * gives MM/dd, and an unchanged month gives dd.
     */
    private String formatLabel(DateTime mainDate, DateTime prevDate) {
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        DateTimeFormatter formatter;
        switch (this.axis.periodicity.unit) {
            case TAPeriodicityYear:
                formatter = DateTimeFormat.forPattern("yyyy");
                break;

            case TAPeriodicityMonth:
                final String format = (mainDate.getYear() != prevDate.getYear()) ? "yyyy/MM" : "MM";
                formatter = DateTimeFormat.forPattern(format);
                break;

            case TAPeriodicityWeek:
            case TAPeriodicityDay:
                if (mainDate.getYear() != prevDate.getYear()) {
                    formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
                } else if (mainDate.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    formatter = DateTimeFormat.forPattern("MM/dd");
                } else {
                    formatter = DateTimeFormat.forPattern("dd");
                }
                break;

            // Hour and minute labels put the changed date fields and a space before HH:mm; when
            // the day is unchanged, only HH:mm is printed.
            case TAPeriodicityHour:
            case TAPeriodicityMinute:
                if (mainDate.getYear() != prevDate.getYear()) {
                    builder = builder.append(DateTimeFormat.forPattern("yyyy/MM/dd")).appendLiteral(" ");
                } else if (mainDate.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    builder = builder.append(DateTimeFormat.forPattern("MM/dd")).appendLiteral(" ");
                } else if (mainDate.getDayOfMonth() != prevDate.getDayOfMonth()) {
                    builder = builder.append(DateTimeFormat.forPattern("dd")).appendLiteral(" ");
                }
                formatter = builder.append(DateTimeFormat.forPattern("HH:mm")).toFormatter();
                break;
            // Other units follow the same date-field choice, but the space before HH:mm is
            // appended in every case.
            default:
                if (mainDate.getYear() != prevDate.getYear()) {
                    builder = builder.append(DateTimeFormat.forPattern("yyyy/MM/dd"));
                } else if (mainDate.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    builder = builder.append(DateTimeFormat.forPattern("MM/dd"));
                } else if (mainDate.getDayOfMonth() != prevDate.getDayOfMonth()) {
                    builder = builder.append(DateTimeFormat.forPattern("dd"));
                }
                builder.appendLiteral(" ");
                formatter = builder.append(DateTimeFormat.forPattern("HH:mm")).toFormatter();
        }
        return formatter.print(mainDate);
    }
}
