/*
 * Manages a top-to-bottom stack of chart panels, with one separator between each neighbouring
 * pair. layoutPanels splits the height of bounds by each panel's weight. It also lays out each
 * price scale, its ticks and the separator hit areas. The tap, pan, point and pinch handlers walk
 * the panels in list order, and the first panel part that takes the event ends the walk. These
 * handlers change ranges or set refitPending and then ask for a layout. The next layoutPanels call
 * uses those flags, and draw paints with the bounds that layout stored.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.DateTime;

public final class ChartPanels {
    /**
     * List order is both the stacking order in layoutPanels and the priority order for every
     * gesture handler.
     */
    public final ArrayList<ChartPanel> panels = new ArrayList<ChartPanel>();
    /**
     * Raw list of PanelSeparator, one fewer than panels when rebuilt; entry i joins panels i and
     * i+1 through its chart and secondChart fields.
     */
    public final ArrayList separators = new ArrayList();
    /**
     * Stays null with the no-arg constructor; setPanels hands this value to each panel, and
     * onPanGesture dereferences it.
     */
    public ChartView2 chart = null;
    /**
     * The area the panels share; layoutPanels divides its height and copies its left edge and
     * width into every panel.
     */
    public RectF bounds = new RectF();
    /**
     * Template passed to the constructor of each separator that setPanels or rebuildSeparators
     * creates.
     */
    public PanelSeparator separatorStyle = new PanelSeparator();

    public ChartPanels() {
    }

    /**
     * Starts with a single panel of weight 1.0, so it fills the whole height; going through
     * setPanels also gives it the chart and leaves no separators.
     */
    public ChartPanels(ChartView2 parent) {
        this.chart = parent;
        ChartPanel panel = new ChartPanel(parent, 1.0F);
        this.setPanels(new ChartPanel[]{panel});
    }

    /**
     * For n panels this builds n-1 separators; with zero or one panel the loop never runs and the
     * list ends empty. Old separators are dropped, so their dragging flags are lost.
     */
    public final void rebuildSeparators() {
        this.separators.clear();
        int count = this.panels.size();

        for (int i = 0; i < count - 1; ++i) {
            PanelSeparator separator = new PanelSeparator(this.separatorStyle);
            separator.chart = this.panels.get(i);
            separator.secondChart = this.panels.get(i + 1);
            this.separators.add(separator);
        }

    }

    /**
     * Handles a tap. Only panels whose hitBounds contain the touch are tried, and each one is
     * redrawn even when it does not take the event. Within a panel the order is: an active user
     * drawing, then existing drawings, then a double tap on a price level, then a double tap on
     * the axis, then series hit tests. Returns true at the first part that takes the event;
     * otherwise later panels are tried and false is returned.
     */
    public final boolean onGestureEvent(TouchEvent event) {
        Iterator panelIterator = this.panels.iterator();

        while (panelIterator.hasNext()) {
            ChartPanel panel = (ChartPanel) panelIterator.next();
            if (panel.hitBounds.contains(event.motionEvent.getX(), event.motionEvent.getY())) {
                panel.chart.invalidate();
                boolean handled = false;
                // The labelled block lets each branch jump straight to the handled check below
                // with break touch.
                touch:
                if (panel.hitBounds.contains(event.motionEvent.getX(), event.motionEvent.getY())) {
                    BaseDrawing userDrawing = panel.chart.getUserDrawing();
                    // While a user drawing is in progress it alone sees the event: only if it
                    // belongs to this panel and the point is inside the panel area; otherwise
                    // handled stays false and the rest of this panel is skipped.
                    if (userDrawing != null) {
                        handled = userDrawing.panel == panel
                                && panel.containsPoint(event.motionEvent.getX(), event.motionEvent.getY())
                                && userDrawing.onGestureEvent(event);
                        break touch;
                    }

                    // The first drawing whose onGestureEvent returns true wins, so list order
                    // decides between overlapping drawings.
                    Iterator drawingIterator = panel.drawables.iterator();

                    while (drawingIterator.hasNext()) {
                        BaseDrawing drawable = (BaseDrawing) drawingIterator.next();
                        if (drawable.onGestureEvent(event)) {
                            handled = true;
                            break touch;
                        }
                    }

                    // a double tap on a price level removes it
                    YAxisRenderer scale = panel.priceScale;
                    TickLabel tappedLevel = null;
                    if (scale != null) {
                        // The loop runs on any tap but can only match on a double tap; each
                        // level's y comes from valueToY, and the near-line test spans the full
                        // panel width.
                        Iterator levelIterator = scale.labelRenderers.iterator();

                        while (levelIterator.hasNext()) {
                            TickLabel level = (TickLabel) levelIterator.next();
                            if (event.tapCount == 2) {
                                MotionEvent motion = event.motionEvent;
                                PointF point = new PointF(motion.getX(), motion.getY());
                                float y = scale.valueToY(level.position);
                                if (PointGeometry.isNearLine(point, new PointF(scale.panel.bounds.left, y),
                                        new PointF(scale.panel.bounds.right, y))) {
                                    tappedLevel = level;
                                    break;
                                }
                            }
                        }
                    }

                    // Removing after the loop keeps labelRenderers unchanged while its iterator is
                    // running.
                    if (tappedLevel != null) {
                        scale.labelRenderers.remove(tappedLevel);
                        handled = true;
                        break touch;
                    }

                    // a double tap on the price axis asks for a rescale on the next layout
                    if (scale != null && event.tapCount == 2
                            && scale.containsPoint(event.motionEvent.getX(), event.motionEvent.getY())) {
                        scale.refitPending = true;
                        scale.panel.chart.markNeedsLayout();
                        handled = true;
                        break touch;
                    }

                    // A tap that no drawing, level or axis took first turns off every drawing of
                    // this panel, before the series are hit-tested.
                    drawingIterator = panel.drawables.iterator();

                    while (drawingIterator.hasNext()) {
                        BaseDrawing drawable = (BaseDrawing) drawingIterator.next();
                        drawable.deactivate();
                    }

                    // The first series whose hitTest accepts the event ends the dispatch.
                    Iterator seriesIterator = panel.elements.iterator();

                    while (seriesIterator.hasNext()) {
                        BaseSeries series = (BaseSeries) seriesIterator.next();
                        if (series.hitTest(event)) {
                            handled = true;
                            break touch;
                        }
                    }
                }

                // An unhandled tap falls through to the panels after this one.
                if (handled) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Handles a pan. Separators come first, but only while no user drawing exists. Then, per
     * panel, the order is: the user drawing, the price-axis drag, the drawings, and finally moving
     * the panel by its moveMode. Panel moves do not return true, so the loop goes on to later
     * panels and the method returns false.
     */
    public final boolean onPanGesture(GestureEvent event) {
        Iterator iterator;
        if (this.chart.getUserDrawing() == null) {
            iterator = this.separators.iterator();

            while (iterator.hasNext()) {
                PanelSeparator separator = (PanelSeparator) iterator.next();
                boolean handled = false;
                // Begin grabs a separator only if the touch is inside its bounds, and Changed
                // scrolls only the grabbed one. Any other state clears dragging; handled stays
                // false in that case, so every separator in the list is released.
                switch (event.state) {
                    case GestureStateBegin:
                        if (separator.bounds.contains(event.motionEvent.getX(), event.motionEvent.getY())) {
                            separator.dragging = true;
                            separator.scroll(-event.dy);
                            handled = true;
                        }
                        break;
                    case GestureStateChanged:
                        if (separator.dragging) {
                            separator.scroll(-event.dy);
                            handled = true;
                        }
                        break;
                    default:
                        separator.dragging = false;
                }

                if (handled) {
                    return true;
                }
            }
        }

        iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();

            BaseDrawing drawing;
            // With a user drawing present, the event goes to it alone; continue skips the scale,
            // the drawings and the panel move for this panel.
            if ((drawing = panel.chart.getUserDrawing()) != null) {
                if (drawing.onTapEvent(event)) {
                    return true;
                }

                continue;
            }

            if (panel.priceScale != null) {
                YAxisRenderer scale = panel.priceScale;
                boolean handled = false;

                switch (event.state) {
                    case GestureStateBegin:
                        // Grabbing the axis also sets enabled to false, so layoutPanels stops
                        // refitting this scale on every pass.
                        if (scale.containsPoint(event.motionEvent.getX(), event.motionEvent.getY())) {
                            scale.active = true;
                            scale.enabled = false;
                            scale.scrollBy(-event.dy);
                            handled = true;
                        }
                        break;
                    // If the scale was not grabbed on Begin, this case falls through to default
                    // and clears the flag. Once the user pans or drags the axis, the scale is no
                    // longer fitted on every layout, only when a re-fit is asked for
                    // (refitPending).
                    case GestureStateChanged:
                        if (scale.active) {
                            scale.scrollBy(-event.dy);
                            handled = true;
                            break;
                        }
                    default:
                        scale.active = false;
                        scale.enabled = false;
                        handled = false;
                }

                if (handled) {
                    return true;
                }
            }

            // Drawings get the pan as a tap event; the first that accepts it ends the method.
            Iterator drawingIterator = panel.drawables.iterator();

            while (drawingIterator.hasNext()) {
                BaseDrawing drawable = (BaseDrawing) drawingIterator.next();
                if (drawable.onTapEvent(event)) {
                    return true;
                }
            }

            // The moves below need the touch position, so an event without a MotionEvent moves
            // nothing.
            if (event.motionEvent != null) {
                // moveMode is a bit mask: each flag is tested with (value & flag) == flag, so a
                // combined mode can turn on several of the moves below at once.
                boolean horizontal = (panel.moveMode.value & PanelMoveMode.SCXPanelHorizontalMove.value) == PanelMoveMode.SCXPanelHorizontalMove.value;
                boolean autoScale = (panel.moveMode.value & PanelMoveMode.SCXPanelHorizontalMoveWithAutoScale.value) == PanelMoveMode.SCXPanelHorizontalMoveWithAutoScale.value;
                boolean vertical = (panel.moveMode.value & PanelMoveMode.SCXPanelVerticalMove.value) == PanelMoveMode.SCXPanelVerticalMove.value;
                if ((horizontal || vertical || autoScale) && panel.containsPoint(event.motionEvent.getX(), event.motionEvent.getY())) {
                    if (horizontal) {
                        // After a horizontal scroll, every panel except the first (index 0) refits
                        // its price range on the next layout; the first keeps its current range.
                        panel.chart.getDateScale().scrollBy(event.distanceX);
                        ChartPanels rep = panel.chart.getChartPanels();
                        Iterator otherIterator = rep.panels.iterator();

                        for (int i = 0; otherIterator.hasNext(); ++i) {
                            ChartPanel p2 = (ChartPanel) otherIterator.next();
                            if (i != 0) {
                                p2.priceScale.refitPending = true;
                            }
                        }
                    }

                    if (vertical) {
                        YAxisRenderer scale = panel.priceScale;
                        // Both ends are moved by the same pixel distance: each is turned into a y,
                        // shifted by deltaPx and turned back into a value. The whole move is
                        // dropped if the new min is at or below minLimit, or the new max is at or
                        // above maxLimit. A NaN limit means no bound.
                        float deltaPx = -event.dy;
                        float newMin = scale.yToValue(scale.valueToY(scale.minValue) - deltaPx);
                        if (Float.isNaN(scale.minLimit) || !(newMin <= scale.minLimit)) {
                            float newMax = scale.yToValue(scale.valueToY(scale.maxValue) - deltaPx);
                            if (Float.isNaN(scale.maxLimit) || !(newMax >= scale.maxLimit)) {
                                scale.minValue = newMin;
                                scale.maxValue = newMax;
                                scale.panel.chart.markNeedsLayout();
                            }
                        }

                        // Same rule as the horizontal case: panels after the first get a refit,
                        // whether or not the vertical move above was applied.
                        ChartPanels rep = panel.chart.getChartPanels();
                        int i = 0;
                        Iterator otherIterator = rep.panels.iterator();

                        while (otherIterator.hasNext()) {
                            ChartPanel p2 = (ChartPanel) otherIterator.next();
                            if (i != 0) {
                                p2.priceScale.refitPending = true;
                            }

                            ++i;
                        }
                    }

                    // Unlike the horizontal case, invalidateScales flags every panel, including
                    // the first.
                    if (autoScale) {
                        panel.chart.getDateScale().scrollBy(event.distanceX);
                        panel.chart.getChartPanels().invalidateScales();
                    }

                    // A layout is requested for any matching move, even when the vertical limits
                    // rejected it.
                    panel.chart.markNeedsLayout();
                }
            }
        }

        return false;
    }

    /**
     * Delivers a placed point to drawings. With a user drawing, a point inside hitBounds but
     * outside the panel area is swallowed (true). A drawing still waiting for its first point
     * moves to the tapped panel. Later points count only on the drawing's own panel. Without a
     * user drawing, every drawing on every hit panel gets the point, and the method returns false.
     */
    public final boolean dispatchPoint(PointF point) {
        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            if (panel.hitBounds.contains(point.x, point.y)) {
                BaseDrawing drawing;
                if ((drawing = panel.chart.getUserDrawing()) != null) {
                    if (!panel.containsPoint(point.x, point.y)) {
                        return true;
                    }

                    // The first point ties the drawing to the tapped panel. Later points only go
                    // to that panel. A touch that placed no point (a pan) leaves it waiting, so it
                    // leaves the panel it was put in before.
                    if (drawing.isWaitingFirstPoint()) {
                        // Removing the drawing from its old panel before adding it here keeps it
                        // out of the old panel's list.
                        drawing.panel.drawables.remove(drawing);
                        panel.drawables.add(drawing);
                        drawing.panel = panel;
                    }

                    if (panel == drawing.panel) {
                        drawing.hitTest(point);
                        return true;
                    }
                } else {
                    // Results of hitTest are ignored here, so no drawing stops the others from
                    // seeing the point.
                    Iterator drawingIterator = panel.drawables.iterator();

                    while (drawingIterator.hasNext()) {
                        BaseDrawing drawable = (BaseDrawing) drawingIterator.next();
                        drawable.hitTest(point);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Handles a pinch. Panels are skipped while a user drawing exists. A pinch that begins on the
     * price axis rescales prices; one that begins elsewhere in the panel zooms by scaleMode. The
     * first part that reports handled ends the method.
     */
    public final boolean dispatchScale(GestureEvent2 event) {
        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            if (panel.chart.getUserDrawing() != null) {
                continue;
            }

            if (panel.priceScale != null) {
                YAxisRenderer priceScale = panel.priceScale;
                boolean scaleHandled = false;

                switch (event.state) {
                    case GestureStateBegin:
                        if (priceScale.containsPoint(event.focus.x, event.focus.y)) {
                            priceScale.pinching = true;
                            priceScale.lastScale = event.scale;
                            scaleHandled = true;
                        }
                        break;
                    case GestureStateChanged:
                        if (priceScale.pinching) {
                            // lastScale is updated on every Changed event, so the 0.01 threshold
                            // compares consecutive events only.
                            if (Math.abs(priceScale.lastScale - event.scale) >= 0.01F) {
                                // Example: range 100 to 200 over height 500 gives valuePerPixel
                                // 0.2. At scale 1.2 with scaleFactor 1, delta = 0.2*1.2*5 = 1.2,
                                // so the range becomes 101.2 to 198.8. At scale 0.8, delta =
                                // -0.2/0.8*5 = -1.25, so it becomes 98.75 to 201.25.
                                float valuePerPixel = (priceScale.maxValue - priceScale.minValue) / priceScale.panel.height;
                                float delta = (event.scale >= 1.0F ? valuePerPixel * event.scale : -valuePerPixel / event.scale)
                                        * 5.0F * priceScale.scaleFactor;
                                float newMin = priceScale.minValue + delta;
                                float newMax = priceScale.maxValue - delta;
                                float minLimit = priceScale.minLimit;
                                float maxLimit = priceScale.maxLimit;
                                // Each end is clamped to its limit on its own; NaN means
                                // unbounded.
                                if (!Float.isNaN(minLimit) && newMin < minLimit) {
                                    newMin = minLimit;
                                }

                                if (!Float.isNaN(maxLimit) && newMax > maxLimit) {
                                    newMax = maxLimit;
                                }

                                // A range that collapses below 1e-5 or inverts is not applied, yet
                                // the step still counts as handled once the threshold was passed.
                                if (!(Math.abs(newMax - newMin) < 1e-05) && newMin < newMax) {
                                    priceScale.minValue = newMin;
                                    priceScale.maxValue = newMax;
                                    priceScale.panel.chart.markNeedsLayout();
                                }

                                scaleHandled = true;
                            }

                            priceScale.lastScale = event.scale;
                        }
                        break;
                    // Ended clears the pinch state; other states leave pinching as it is.
                    case GestureStateEnded:
                        if (priceScale.pinching) {
                            priceScale.pinching = false;
                            priceScale.lastScale = 0.0F;
                        }
                        break;
                    default:
                        break;
                }

                if (scaleHandled) {
                    return true;
                }
            }

            boolean handled = false;
            switch (event.state) {
                case GestureStateBegin:
                    if (panel.containsPoint(event.focus.x, event.focus.y)) {
                        panel.pinching = true;
                        panel.lastScale = event.scale;
                        panel.lastSpanX = event.spanX;
                        panel.lastSpanY = event.spanY;
                        handled = true;
                    }
                    break;

                case GestureStateChanged:
                    if (panel.pinching) {
                        // deltaScale only gates the update; the direction comes from factor below.
                        float deltaScale = panel.lastScale - event.scale;
                        if (event.scale != 0.0F && Math.abs(deltaScale) >= 0.01F) {
                            // The sign is +1 when the pinch grew since the last event. Example:
                            // scale going to 1.5 with zoomSensitivity 2 gives scaleX = 1.5 * 2 * 5 =
                            // 15, which pulls both edges inward.
                            float factor = panel.lastScale <= event.scale ? 1.0F : -1.0F;
                            // Shrinking example: scale moving from 0.6 to 0.5 with zoomSensitivity
                            // 2 gives factor -1 and scaleX = -1/0.5*2*5 = -20, which pushes both
                            // edges outward.
                            float scaleX = (event.scale >= 1.0F ? factor * event.scale : factor / event.scale)
                                    * panel.zoomSensitivity * 5.0F;

                            // Mode 1 zooms dates only, and mode 2 also refits prices. Modes 3 and
                            // 4 zoom around the focus, and they refit prices only when scaleMode
                            // equals AutoScaleModeFixedBoth.
                            switch (panel.scaleMode) {
                                case 1:
                                    panel.chart.getDateScale().zoomBy(scaleX);
                                    break;

                                case 2:
                                    panel.chart.getDateScale().zoomBy(scaleX);
                                    panel.priceScale.refitPending = true;
                                    break;

                                case 3:
                                case 4: {
                                    // zoom around the focus point
                                    float width = panel.bounds.width();
                                    // The shifts split scaleX by the focus position, so the focus
                                    // stays at the same fraction of the width. Example: width 400,
                                    // focus 100 from the left and scaleX 15 give shifts of 3.75
                                    // and 11.25. The new width is 385, and (100-3.75)/385 is 0.25,
                                    // the same fraction as before.
                                    float leftShift = scaleX * (event.focus.x - panel.bounds.left) / width;
                                    float rightShift = scaleX * (panel.bounds.right - event.focus.x) / width;
                                    TimeScale2 scale = panel.chart.getDateScale();
                                    float newLeft = scale.plotRect.left + leftShift;
                                    float newRight = scale.plotRect.right - rightShift;
                                    // A zoom that would cross the two edges is ignored.
                                    if (!(newLeft > newRight)) {
                                        DateTime leftDate = scale.toTime(newLeft);
                                        DateTime rightDate = scale.toTime(newRight);
                                        DateTime start = new DateTime(leftDate.getMillis());
                                        // The limit checks come before the visible-range checks,
                                        // so minLimit and maxLimit take priority.
                                        if (!scale.isNotBeforeMin(start)) {
                                            start = scale.minLimit;
                                        } else if (!scale.isBeforeFirstVisible(start)) {
                                            start = scale.getLastVisibleTime();
                                        }

                                        DateTime end = new DateTime(rightDate.getMillis());
                                        if (!scale.isNotAfterMax(end)) {
                                            end = scale.maxLimit;
                                        } else if (!scale.isAfterLastVisible(end)) {
                                            end = scale.getFirstVisibleTime();
                                        }

                                        float bars;
                                        // The new range is applied only when its bar count is at
                                        // least 0.001 and within minScale and maxScale (NaN means
                                        // no bound), and when start or end actually changes.
                                        if (!((bars = DateMath.secondsBetween(end, start) / scale.periodicity.amount) < 0.001F)
                                                && (Float.isNaN(scale.minScale) || !(bars < scale.minScale))
                                                && (Float.isNaN(scale.maxScale) || !(bars > scale.maxScale))
                                                && (scale.start.compareTo(start) != 0
                                                || scale.end.compareTo(end) != 0)) {
                                            // A second bound check on minSpan and maxSpan; both
                                            // checks must pass before start and end are written.
                                            float span = bars / scale.periodicity.amount;
                                            if ((Float.isNaN(scale.minSpan) || !(span < scale.minSpan))
                                                    && (Float.isNaN(scale.maxSpan) || !(span > scale.maxSpan))) {
                                                scale.start = start;
                                                scale.end = end;
                                                scale.chart.markNeedsLayout();
                                            }
                                        }
                                    }

                                    if (panel.scaleMode == AutoScaleMode.AutoScaleModeFixedBoth) {
                                        panel.priceScale.refitPending = true;
                                    }
                                    break;
                                }

                                default:
                                    break;
                            }
                        }

                        // Stored on every Changed event, including those under the threshold.
                        panel.lastScale = event.scale;
                        panel.lastSpanX = event.spanX;
                        panel.lastSpanY = event.spanY;
                    }
                    break;

                case GestureStateEnded:
                    if (panel.pinching) {
                        panel.pinching = false;
                        panel.lastScale = 0.0F;
                        panel.lastSpanX = 0.0F;
                        panel.lastSpanY = 0.0F;
                    }
                    break;

                default:
                    break;
            }

            if (handled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lays out each panel in list order. This sets its bounds, hitBounds, visibleBounds and
     * height, then its price-scale rects, factors, refit and tick values, and then its legend
     * items. After all panels, each separator's hit area is placed on the lower edge of its upper
     * panel.
     */
    public final void layoutPanels() {
        float runningTop = 0.0F;

        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            // Panels stack top to bottom, each taking its scale of the total height. Example:
            // height 600 with ratios 0.7 and 0.3 gives 0 to 420 and 420 to 600. The ratios are not
            // normalised here.
            float top = this.bounds.top + runningTop;
            float width = this.bounds.width();
            float bottom = top + this.bounds.height() * panel.scale;
            panel.bounds.set(this.bounds.left, top, this.bounds.left + width, bottom);
            // hitBounds takes its horizontal extent from the chart frame rather than bounds, so
            // touch dispatch covers the frame's width while drawing uses bounds.
            panel.hitBounds.set(panel.chart.getFrame().left, top, panel.chart.getFrame().right, bottom);
            // visibleBounds insets bounds by limits on each side. Example: bounds 0..400 by 0..420
            // with limits left 10, right 50, top 5 and bottom 20 gives 10..350 by 5..400.
            float visibleLeft = panel.bounds.left + panel.limits.left;
            float visibleTop = panel.bounds.top + panel.limits.top;
            panel.visibleBounds.set(visibleLeft, visibleTop, visibleLeft + width - panel.limits.left - panel.limits.right,
                    visibleTop + panel.bounds.height() - panel.limits.bottom - panel.limits.top);
            panel.height = panel.bounds.height();
            if (panel.priceScale != null) {
                YAxisRenderer scale = panel.priceScale;
                YScale yScale = scale.panel.chart.getYScale();
                // Both rects are emptied first, so a side that is switched off does not keep its
                // old rect.
                scale.rightRect.setEmpty();
                scale.leftRect.setEmpty();
                if (yScale.position != YScalePosition.YSCALEPOSITIONNONE) {
                    RectF panelBounds = scale.panel.bounds;
                    float axisBottom = panelBounds.bottom;
                    float axisTop = panelBounds.top;
                    if (yScale.hasLeft()) {
                        scale.leftRect.set(yScale.leftRect.left, axisTop, yScale.leftRect.right, axisBottom);
                    }

                    if (yScale.hasRight()) {
                        scale.rightRect.set(yScale.rightRect.left, axisTop, yScale.rightRect.right, axisBottom);
                    }

                    scale.baseY = axisBottom;
                    scale.updateValuesPerPixel();
                    scale.updatePixelsPerValue();
                    // refitPending is set by gestures and taps, consumed here by a single re-fit,
                    // then cleared. An auto-fitted scale (enabled) gets its margins here on every
                    // layout.
                    if (scale.refitPending || scale.enabled) {
                        scale.calculateRange();
                        scale.applyMargins();
                        scale.refitPending = false;
                    }

                    // Ticks are rebuilt on every layout and stay empty when the axis position is
                    // none or either end of the range is NaN.
                    scale.tickValues.clear();
                    if (scale.panel.chart.getYScale().position != YScalePosition.YSCALEPOSITIONNONE
                            && (!Float.isNaN(scale.minValue) && !Float.isNaN(scale.maxValue))) {
                        // With no textStyle of its own, the scale falls back to the chart's y
                        // scale style, and that choice is kept.
                        if (scale.textStyle == null) {
                            scale.textStyle = scale.panel.chart.getYScale().style;
                        }

                        scale.textStyle.applyTo(scale.labelPaint);
                        switch (scale.labelMode) {
                            case 1: {
                                // evenly spaced labels from the bottom of the axis upwards
                                float textHeight = scale.textBounds(scale.minValue).height();
                                float spacing = scale.labelSpacing;
                                scale.tickValues.clear();
                                RectF axis;
                                // Positions come from the left axis rect, or from the right one
                                // when the left is empty.
                                if ((axis = scale.leftRect).isEmpty()) {
                                    axis = scale.rightRect;
                                }

                                float y = axis.bottom - textHeight / 4.0F - scale.padding.bottom;
                                float minY = axis.top + textHeight / 4.0F + scale.padding.top;
                                for (; y >= minY; y -= spacing + textHeight) {
                                    float value = scale.yToValue(y);
                                    scale.tickValues.add(Float.valueOf(value));
                                }
                                break;
                            }
                            case 2: {
                                // labels at multiples of the step, skipping those that would overlap
                                float textHeight = scale.textBounds(scale.maxValue).height();
                                float step = scale.tickSpacing;
                                float lastY = scale.panel.bounds.bottom;
                                // The first value is step times the truncated quotient, so for a
                                // positive min it starts at or below min. Example: min 103, max
                                // 150, step 10 tries 100, 110, 120, 130 and 140. A label is kept
                                // only if it sits more than textHeight above the last kept one;
                                // lastY starts at the panel bottom.
                                for (float value = step * (int) (scale.minValue / step); value < scale.maxValue; value += step) {
                                    float y = scale.valueToY(value) + textHeight / 4.0F;
                                    if (lastY - y > textHeight) {
                                        scale.tickValues.add(Float.valueOf(value));
                                        lastY = y;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

            // Each series is asked to add its legend item on every layout.
            Iterator seriesIterator = panel.elements.iterator();

            while (seriesIterator.hasNext()) {
                BaseSeries series = (BaseSeries) seriesIterator.next();
                series.addLegendItem();
            }

            // The next panel starts where this one ends, since height was just set to the bounds
            // height.
            runningTop += panel.height;
        }

        iterator = this.separators.iterator();

        while (iterator.hasNext()) {
            PanelSeparator separator = (PanelSeparator) iterator.next();
            float left = separator.chart.bounds.left;
            // The hit area is hitHeight tall and centred on the boundary. Example: hitHeight 20
            // and an upper bottom of 420 give 410..430.
            float top = separator.chart.bounds.bottom - separator.hitHeight / 2.0F;
            separator.bounds.set(left, top, left + separator.chart.bounds.width(),
                    separator.chart.bounds.bottom + separator.hitHeight / 2.0F);
        }

    }

    /**
     * Marks every panel's price scale for a refit; the refit happens only in the next layoutPanels
     * call, and no layout is requested here.
     */
    public final void invalidateScales() {
        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            panel.priceScale.refitPending = true;
        }

    }

    public final void updatePanels() {
        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ((ChartPanel) iterator.next()).update();
        }

    }

    /**
     * Draws each panel in turn: background, grid, price scale, then panel content clipped to
     * visibleBounds, then panelRenderer clipped to bounds. Separators are drawn after all panels
     * so they sit on top.
     */
    public final void draw(Canvas canvas) {
        Iterator iterator = this.panels.iterator();

        ChartPanel panel;
        while (iterator.hasNext()) {
            panel = (ChartPanel) iterator.next();
            // Without a fillStyle, the background uses whatever state panel.paint already has.
            if (panel.fillStyle != null) {
                panel.fillStyle.applyTo(panel.paint, panel.bounds);
            }

            canvas.drawRect(panel.bounds, panel.paint);
            canvas.save();
            GridPainter grid = panel.gridPainter;
            GridMode lines;
            if ((lines = grid.gridStyle) != GridMode.GridNoLines) {
                grid.pen.applyTo(grid.paint);
                // Vertical lines go at each date tick of the date scale panel, across the panel's
                // full height, and are collected into one path with a single draw call; no ticks
                // means no lines.
                if ((lines.code & GridMode.GridXLines.code) == GridMode.GridXLines.code) {
                    ArrayList dates;
                    if ((dates = grid.chartPanel.chart.getDateScalePanel().ticks).size() != 0) {
                        float bottom = grid.chartPanel.bounds.bottom;
                        float top = grid.chartPanel.bounds.top;
                        TimeScale2 dateScale = grid.chartPanel.chart.getDateScale();
                        Path path = new Path();
                        Iterator dateIterator = dates.iterator();

                        while (dateIterator.hasNext()) {
                            DateTime time = (DateTime) dateIterator.next();
                            float x = dateScale.toX(time);
                            path.moveTo(x, top);
                            path.lineTo(x, bottom);
                        }

                        canvas.drawPath(path, grid.paint);
                    }
                }

                if ((lines.code & GridMode.GridYLines.code) == GridMode.GridYLines.code) {
                    grid.drawLines(canvas);
                }
            }

            canvas.restore();
            if (panel.priceScale != null) {
                panel.priceScale.draw(canvas);
            }

            canvas.save();
            // From API 26 the plain intersecting clip is used; the Region.Op overload is kept for
            // older versions. In both cases save and restore limit the clip to the panel.draw
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(panel.visibleBounds);
            } else {
                canvas.clipRect(panel.visibleBounds, Region.Op.REPLACE);
            }

            panel.draw(canvas);
            canvas.restore();
            canvas.save();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(panel.bounds);
            } else {
                canvas.clipRect(panel.bounds, Region.Op.REPLACE);
            }

            panel.panelRenderer.draw(canvas);
            canvas.restore();
        }

        iterator = this.separators.iterator();

        while (iterator.hasNext()) {
            PanelSeparator separator = (PanelSeparator) iterator.next();
            canvas.save();
            separator.pen.applyTo(separator.paint);
            Path path = new Path();
            // The line lies on the top edge of the lower panel and spans the separator's width.
            float y = separator.secondChart.bounds.top;
            path.moveTo(separator.bounds.left, y);
            path.lineTo(separator.bounds.right, y);
            path.close();
            canvas.drawPath(path, separator.paint);
            canvas.restore();
        }

    }

    /**
     * Draws the user drawings of each panel, clipped to that panel's bounds. An exception from one
     * drawing is printed and skipped, so the rest still draw and the canvas is still restored.
     */
    public final void drawUserDrawings(Canvas canvas) {
        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            if (panel.drawables == null) {
                continue;
            }

            canvas.save();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(panel.bounds);
            } else {
                canvas.clipRect(panel.bounds, Region.Op.REPLACE);
            }

            Iterator drawingIterator = panel.drawables.iterator();

            while (drawingIterator.hasNext()) {
                BaseDrawing drawable = (BaseDrawing) drawingIterator.next();

                try {
                    drawable.draw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            canvas.restore();
        }
    }


    /**
     * Rebuilds both lists from the array. A separator is added each time a second or later panel
     * is appended, joining the last two. Then every panel gets this chart, which is null with the
     * no-arg constructor. An empty array leaves both lists empty.
     */
    public final void setPanels(ChartPanel[] panels) {
        this.panels.clear();
        this.separators.clear();
        int count = panels.length;

        for (int i = 0; i < count; ++i) {
            ChartPanel panel = panels[i];
            this.panels.add(panel);
            if (this.panels.size() > 1) {
                PanelSeparator separator = new PanelSeparator(this.separatorStyle);
                separator.chart = this.panels.get(this.panels.size() - 2);
                separator.secondChart = this.panels.get(this.panels.size() - 1);
                this.separators.add(separator);
            }
        }

        Iterator iterator = this.panels.iterator();

        while (iterator.hasNext()) {
            ChartPanel panel = (ChartPanel) iterator.next();
            panel.setChart(this.chart);
        }

    }

    /**
     * Returns 1 minus the sum of the weights. Example: weights 0.7 and 0.2 leave about 0.1;
     * weights summing above 1 give a negative result.
     */
    public final float remainingWeight() {
        float used = 0.0F;

        ChartPanel panel;
        for (Iterator iterator = this.panels.iterator(); iterator.hasNext(); used += panel.scale) {
            panel = (ChartPanel) iterator.next();
        }

        return 1.0F - used;
    }

    /**
     * The removed weight goes to the first remaining panel, so the total is kept. Example: 0.6,
     * 0.25 and 0.15 minus the 0.25 panel give 0.85 and 0.15. Separators are rebuilt only when
     * panels remain.
     */
    public final void removePanel(ChartPanel chartPanel) {
        this.panels.remove(chartPanel);
        if (this.panels.size() > 0) {
            ChartPanel panel = this.panels.get(0);
            panel.scale += chartPanel.scale;
            this.rebuildSeparators();
        }

    }

}
