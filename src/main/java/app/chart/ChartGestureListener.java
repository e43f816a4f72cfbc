/*
 * Turns detected gestures into chart events: scrolls become pan events, and single or double taps
 * become touch events carrying a tap count. Chart panels get each event first. A pan they do not
 * consume can scroll the date axis, but only when it began on the date scale panel. The chart's
 * scaling and gestureInProgress flags, and the date panel's scrolling flag, carry state between
 * scroll callbacks.
 */
package app.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ChartGestureListener
        extends GestureDetector.SimpleOnGestureListener
{
    final ChartView2 chart;

    public
    ChartGestureListener(ChartView2 _chart)
    {
        chart = _chart;
    }

    @Override
    public
    boolean onScroll(MotionEvent e1, MotionEvent e2,
                     float distanceX, float distanceY)
    {
        GestureEvent   event;
        DateAxisRenderer dateScalePanel;
        boolean        done;
        
        // While a scale gesture is running, scrolls are left unhandled.
        if (chart.scaling) {
            return false;
        }

        event     = new GestureEvent(e1, e2);
        event.distanceX = distanceX;
        event.dy = distanceY;
        // The first scroll of a gesture is marked Begin and later ones Changed, based on
        // gestureInProgress, which is set right after.
        event.state     = (chart.gestureInProgress) ?
                          GestureState.GestureStateChanged :
                          GestureState.GestureStateBegin;
        
        chart.gestureInProgress = true;
        
        done      = false;
        if (chart.chartPanels.onPanGesture(event)) {
            done = true;
        } else {
            // Otherwise scroll the date scale if the drag started on it.
            dateScalePanel = chart.dateScalePanel;
            switch (event.state) {
                case GestureStateBegin:
                    if (dateScalePanel.contains(event.motionEvent.getX(),
                                                event.motionEvent.getY())) {
                        dateScalePanel.scrolling = true;
                        if (Math.abs(event.distanceX) >= dateScalePanel.minScrollDistance) {
                            dateScalePanel.axis.scrollBy(event.distanceX);
                        }
                        done = true;
                        break;
                    }
                    done = false;
                    break;
                case GestureStateChanged:
                    // A move shorter than minScrollDistance, or one where no date scroll began,
                    // falls through to default, which clears scrolling and leaves the event
                    // unhandled.
                    if (dateScalePanel.scrolling
                        && Math.abs(event.distanceX) >= dateScalePanel.minScrollDistance) {
                        dateScalePanel.axis.scrollBy(event.distanceX);
                        done = true;
                        break;
                    }
                    // fall through
                default:
                    dateScalePanel.scrolling = false;
                    done = false;
                    break;
            }
        }
        
        return done;
    }

    @Override
    public
    boolean onSingleTapConfirmed(MotionEvent e)
    {
        TouchEvent event;

        event          = new TouchEvent(e);
        event.tapCount = 1;
        if (chart.chartPanels.onGestureEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public
    boolean onDoubleTap(MotionEvent e)
    {
        TouchEvent event;

        event          = new TouchEvent(e);
        event.tapCount = 2;
        if (chart.chartPanels.onGestureEvent(event)) {
            return true;
        }
        return false;
    }
}
