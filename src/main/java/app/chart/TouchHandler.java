/*
 * Turns touch events on chart canvases into calls on the chart's touch targets. onTouch collects
 * each pointer's x and y as ints, masks the action code and passes them to dispatchTouch.
 * dispatchTouch calls every matching target and returns whether any handled the event. pinching is
 * the only state kept between events: a second pointer going down sets it and the final up clears
 * it. While it is set, moves reach only multi-touch targets and the final up reaches no target.
 */
package app.chart;

import android.view.MotionEvent;
import android.view.View;

import com.mfinance.android.chart.view.ChartView;

import java.util.Iterator;

public final class TouchHandler implements View.OnTouchListener {
    final ChartView chart;
    /**
     * True from a pointer-down (5) until the next full up (1); a pointer-up (6) leaves it set, so
     * after lifting one of two fingers, moves still go to multi-touch targets.
     */
    boolean pinching;

    public TouchHandler(ChartView chartView) {
        this.chart = chartView;
        this.pinching = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // One entry per pointer in the event's order; the TouchPoint index is never set here and
        // stays 0.
        TouchPoint[] touchPoints = new TouchPoint[motionEvent.getPointerCount()];
        for (int idx = 0; idx < motionEvent.getPointerCount(); idx++) {
            // Coordinates are truncated to whole pixels, so 120.7 becomes 120.
            int touchX = (int) motionEvent.getX(idx);
            int touchY = (int) motionEvent.getY(idx);

            TouchPoint point = new TouchPoint(chart);
            point.x = touchX;
            point.y = touchY;
            touchPoints[idx] = point;
        }

        int[] xs = new int[touchPoints.length];
        int[] ys = new int[touchPoints.length];

        int touchPointIdx = 0;
        while (touchPointIdx < touchPoints.length) {
            xs[touchPointIdx] = touchPoints[touchPointIdx].x;
            ys[touchPointIdx] = touchPoints[touchPointIdx].y;
            ++touchPointIdx;
        }

        // getAction packs the pointer index above the low byte; masking keeps only the action, so
        // a second finger going down, 0x105, becomes 5.
        boolean handled = dispatchTouch(view, motionEvent.getAction() & 0xFF, xs, ys);
        if (handled) {
            chart.invalidate();
            // Returning false lets the view handle the event itself; a redraw is requested only
            // when some target handled it.
            return true;
        }
        return false;
    }

    // Actions: 0 down, 1 up, 2 move, 5 pointer down, 6 pointer up.
    private boolean dispatchTouch(View view, int action, int[] xs, int[] ys) {
        boolean handled = false;
        // Both key iterators are taken before the switch; whenever the full set is non-empty it is
        // used and the visible set is ignored.
        Iterator visibleTargets = ChartView.getVisibleTargets(chart).keySet().iterator();
        Iterator fullTargets = ChartView.getFullTargets(chart).keySet().iterator();
        try {
            switch (action) {
                case 0: {
                    if (ChartView.getFullTargets(chart).size() <= 0) {
                        while (visibleTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) visibleTargets.next();
                            // Each single-touch target is offered the down, not just the first;
                            // any that returns true marks the event handled.
                            if (!target.isMultiTouch() && target.onDown(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    } else {
                        while (fullTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) fullTargets.next();
                            if (!target.isMultiTouch() && target.onDown(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    if (ChartView.getFullTargets(chart).size() <= 0) {
                        while (visibleTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) visibleTargets.next();
                            // pinching is tested first, so during a pinch no target receives onUp
                            // at all.
                            if (!this.pinching && !target.isMultiTouch() && target.onUp(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    } else {
                        while (fullTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) fullTargets.next();
                            if (!this.pinching && !target.isMultiTouch() && target.onUp(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    }
                    // Reset after the targets run, so the up that ends a pinch is itself
                    // suppressed.
                    this.pinching = false;
                    break;
                }
                case 2: {
                    if (ChartView.getFullTargets(chart).size() <= 0) {
                        while (visibleTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) visibleTargets.next();
                            // During a pinch only multi-touch targets get moves; otherwise only
                            // single-touch targets do, and never both.
                            if (this.pinching) {
                                if (target.isMultiTouch() && target.onMove(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                    handled = true;
                                }
                            } else if (!target.isMultiTouch() && target.onMove(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    } else {
                        while (fullTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) fullTargets.next();
                            if (this.pinching) {
                                if (target.isMultiTouch() && target.onMove(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                    handled = true;
                                }
                            } else if (!target.isMultiTouch() && target.onMove(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    }
                    break;
                }
                case 5: {
                    if (ChartView.getFullTargets(chart).size() <= 0) {
                        while (visibleTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) visibleTargets.next();
                            if (target.isMultiTouch() && target.onPointerDown(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    } else {
                        while (fullTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) fullTargets.next();
                            if (target.isMultiTouch() && target.onPointerDown(((ChartCanvas) view).getPresenter(), xs, ys)) {
                                handled = true;
                            }
                        }
                    }
                    // Set after the targets run, whether or not any of them handled the second
                    // pointer.
                    this.pinching = true;
                    break;
                }
                case 6: {
                    if (ChartView.getFullTargets(chart).size() <= 0) {
                        while (visibleTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) visibleTargets.next();
                            // Only the x coordinates are passed for a pointer-up.
                            if (target.isMultiTouch() && target.onPointerUp(((ChartCanvas) view).getPresenter(), xs)) {
                                handled = true;
                            }
                        }
                    } else {
                        while (fullTargets.hasNext()) {
                            TouchTarget target = (TouchTarget) fullTargets.next();
                            if (target.isMultiTouch() && target.onPointerUp(((ChartCanvas) view).getPresenter(), xs)) {
                                handled = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as one from casting a view that is not a ChartCanvas, stops
            // dispatch; targets that already returned true still count.
            e.printStackTrace();
        }
        // Action codes not handled above, such as cancel (3), return false and leave pinching
        // unchanged.
        return handled;
    }
}
