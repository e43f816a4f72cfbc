/*
 * Interactive tool that takes two chart points and draws a line through each one, perpendicular to
 * the segment joining them. A third draggable handle sets how far those lines extend.
 * onGestureEvent uses the first two taps to place basePoint and secondPoint. hitTest then records
 * which handle or line is under the finger in drawingAction, and onTapEvent drags that part and
 * redraws. draw caches the four line ends in screen coordinates, and hitTest2 reads them, so line
 * hits use the most recently drawn geometry.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class ArrowTool extends BaseDrawing {
	/**
	 * Chart-space anchor of the first perpendicular line; null until the first tap, which makes
	 * draw return early.
	 */
	private Position basePoint;
	private Position secondPoint;
	/**
	 * Screen coordinates of the previous touch, used to turn each drag step into an increment.
	 */
	private float lastX = 0;
	private float lastY = 0;
	
	public ArrowTool(ChartPanel panel) {
		super(panel);
		secondPoint = null;
        basePoint = null;
        lineStyle = new LineStyle();
        // Default half-length is 70 density-scaled pixels; for example, at density 2 each
        // perpendicular line starts 140 px to either side of its point.
        arrowLength = ChartView2.density * 70;
        dragging = false;
	}

	@Override
	public void draw(Canvas canvas) {
		if (basePoint == null) {
            return;
        }

		ChartPanel chartPanel = panel;
        PointF pt1 = basePoint.toPoint(chartPanel);
        if (secondPoint != null) {
        	lineStyle.applyTo(paint);
            PointF pt2 = secondPoint.toPoint(chartPanel);
            Path path = new Path();
            // d2 is the negative reciprocal of the pt1-to-pt2 slope, which is the slope of the
            // perpendicular. When the points share x, d1 is infinite and d2 is -0, so the lines
            // come out horizontal. When they share y, d1 is 0 and d2 is held to +-1000, so the
            // lines come out upright instead of NaN.
            float d1 = (pt2.y - pt1.y) / (pt2.x - pt1.x);
            float d2 = Math.max(-1000f, Math.min(1000f, -1 / d1));
            // pt1.y = d2*pt1.x + A;
            float A1 = pt1.y - d2 * pt1.x;
            // pt2.y = d2*pt2.x + A;
            float A2 = pt2.y - d2 * pt2.x;
            // Outside a drag, the half-length is re-measured in screen pixels from basePoint to
            // the cached handle, which is stored as a chart Position. During a drag, the handle is
            // re-placed from the current length instead.
            if (dragging == false) {
            	PointF pt1a = basePoint.toPoint(chartPanel);
            	PointF pt1b = getProjectedPoint().toPoint(chartPanel);
            	arrowLength = (float) Math.sqrt(Math.pow(pt1a.x - pt1b.x, 2) + Math.pow(pt1a.y - pt1b.y, 2));
            } else {
            	PointF pt3a = basePoint.toPoint(chartPanel);
            	// pt3a2 is the same object as pt3a, so the shifts below move pt3a, which is then
            	// converted back to a chart position.
            	PointF pt3a2 = pt3a;
            	// A horizontal step of L/sqrt(1+d2²) along slope d2 covers distance L. With d2 = 1
            	// and L = 100, x and y each move about 70.7.
            	pt3a2.x -= arrowLength / Math.sqrt(1 + d2*d2);
            	pt3a2.y = d2*pt3a2.x + A1;
            	projectedPoint = getPointAt(pt3a);
            }
            // perpendicular line through the first point
            arrowStart1 = basePoint.toPoint(chartPanel);
            // The start and end sit one step left and right of the point along the perpendicular.
            // Each line is therefore 2*arrowLength long, with the point at its middle.
            arrowStart1.x = (float) (arrowStart1.x - arrowLength / Math.sqrt(1 + d2*d2));
            arrowStart1.y = d2 * arrowStart1.x + A1;
            arrowEnd1 = basePoint.toPoint(chartPanel);
            // Dividing by the negated root turns the leftward step into a rightward one.
            arrowEnd1.x = (float) (arrowEnd1.x - arrowLength / (-1 * Math.sqrt(1 + d2*d2)));
            arrowEnd1.y = d2 * arrowEnd1.x + A1;
            path.moveTo(arrowStart1.x, arrowStart1.y);
            path.lineTo(arrowEnd1.x, arrowEnd1.y);
            canvas.drawPath(path, paint);
            // perpendicular line through the second point
            arrowStart2 = secondPoint.toPoint(chartPanel);
            arrowStart2.x = (float) (arrowStart2.x - arrowLength / Math.sqrt(1 + d2*d2));
            arrowStart2.y = d2 * arrowStart2.x + A2;
            arrowEnd2 = secondPoint.toPoint(chartPanel);
            arrowEnd2.x = (float) (arrowEnd2.x - arrowLength / (-1 * Math.sqrt(1 + d2*d2)));
            arrowEnd2.y = d2 * arrowEnd2.x + A2;
            path.moveTo(arrowStart2.x, arrowStart2.y);
            path.lineTo(arrowEnd2.x, arrowEnd2.y);
            canvas.drawPath(path, paint);
            // draw markers on the control points
            if (isActive()) {
            	PointMarker pointMarker = this.style;
            	pointMarker.draw(pt1, canvas);
            	pointMarker.draw(pt2, canvas);
            	pointMarker.draw(arrowStart1, canvas);
            }
        } else {
            // With only the first point placed, just its marker is shown.
            this.style.draw(pt1, canvas);
        }		
	}
	
	/**
	 * Half-length of each perpendicular line in screen pixels.
	 */
	float arrowLength;
	/**
	 * Set true by drag changes and false by hitTest. It decides whether draw derives the length
	 * from the handle or the handle from the length.
	 */
	boolean dragging;
	/**
	 * Line ends in screen coordinates, written by draw and read by hitTest2; null until both
	 * points have been drawn.
	 */
	PointF arrowStart1 = null;
	PointF arrowStart2 = null;
	PointF arrowEnd1 = null;
	PointF arrowEnd2 = null;
	/**
	 * Chart position of the length handle, computed lazily and replaced by draw during drags.
	 */
	private Position projectedPoint;

	/**
	 * Computes the handle once, with the same perpendicular step as draw, at arrowStart1's
	 * position. Later calls return the cached value. Both points must already be set.
	 */
	private Position getProjectedPoint() {
		ChartPanel panel2;
		PointF pt1;
		if (projectedPoint == null) {
			panel2 = panel;
			pt1 = basePoint.toPoint(panel2);
			PointF pt2 = secondPoint.toPoint(panel2);
			float v1 = (pt2.y - pt1.y) / (pt2.x - pt1.x);
			float v2 = Math.max(-1000f, Math.min(1000f, -1 / v1));
		 // pt1.y = d2*pt1.x + A;
		    float A1 = pt1.y - v2 * pt1.x;
			PointF pt3a = basePoint.toPoint(panel2);
			PointF pt3a2 = pt3a;
	        pt3a2.x -= arrowLength / Math.sqrt(1 + v2*v2);
	        pt3a2.y = v2*pt3a2.x + A1;
	        projectedPoint = getPointAt(pt3a);
		} 
		
        return projectedPoint;
	}

	/**
	 * True for the three handle moves and for moving the whole drawing; these are the states
	 * onTapEvent acts on.
	 */
	private boolean isMovingState() {
        switch (drawingAction) {
	        case DrawingActionMovingPoint1:
	        case DrawingActionMovingPoint2:
	        case DrawingActionMovingPoint3:
	        case DrawingActionMoving:
	            return true;

	        default:
	        	return false;
        }
	}

	@Override
	public boolean onGestureEvent(TouchEvent touchEvent) {
        // When autoRedraw is off, every tap is declined.
        if (!autoRedraw) {
            return false;
        }
        
		MotionEvent e = touchEvent.motionEvent;
        PointF point = new PointF(e.getX(), e.getY());

        switch (drawingAction) 
        {
        // The first tap fixes the base point and waits for the second.
        case DrawingActionWaitingPoint1:
            basePoint = getPointAt(point);
            drawingAction = DrawingAction.DrawingActionWaitingPoint2;
            invalidate();
            return true;
            
        // The second tap completes the drawing: it clears the action, activates the tool and calls
        // finish.
        case DrawingActionWaitingPoint2:
        	secondPoint = getPointAt(point);
            drawingAction = DrawingAction.DrawingActionNone;
            setActive(true);
            finish();
            this.invalidate();
            return true;

        default:
        	// Later taps only count if they hit a handle or a line. The first such hit just
        	// activates the drawing, but both outcomes consume the event.
        	if (!isInteractive()) {
        		return false;        		
        	} 
        	DrawingAction action = hitTest2(point);
            if (action == DrawingAction.DrawingActionNone) {
                return false;
            } 

            if (!isActive()) {
                setActive(true);
                return true;
            }
            return true;
        }
	}
	
	/**
	 * Handles a drag gesture on the control points or the lines
	 * @param gestureEvent gesture event
	 * @return true if the event was handled
	 */
	@Override
	public boolean onTapEvent(GestureEvent gestureEvent) {
		if (!isEditable()) {
        	return false;
        }

        switch (gestureEvent.state)
        {
	        case GestureStateBegin:
	        {
	        	// The drag start is accepted only if hitTest already put a moving state in
	        	// drawingAction.
	        	boolean moving = isMovingState();
	        	if (moving) {
                    lastX = gestureEvent.motionEvent.getX();
                    lastY = gestureEvent.motionEvent.getY();
	        	}
                return moving;
	        }
	        
	        case GestureStateChanged:
	        {
	        	GestureChange gc = gestureEvent;
	        	if (!isMovingState()) {
	        		return false;
	        	}
	            PointF pt = new PointF(gc.currentEvent.getX(), gc.currentEvent.getY());
	            dragging = true;
	            switch (drawingAction)
	            {
		            case DrawingActionMovingPoint1:
		            	basePoint = getPointAt(pt);
		            	break;
		            	
		            case DrawingActionMovingPoint2:
		            	secondPoint = getPointAt(pt);
		                break;

		            // The new half-length is the screen distance from the base to the finger. For
		            // example, a finger 30 px right and 40 px below the base gives 50.
		            case DrawingActionMovingPoint3:
		            {
		            	ChartPanel panel2 = panel;
		            	PointF pt1a = basePoint.toPoint(panel2);
		            	PointF pt1b = getPointAt(pt).toPoint(panel2);
		            	arrowLength = (float) Math.sqrt(Math.pow(pt1a.x - pt1b.x, 2) + Math.pow(pt1a.y - pt1b.y, 2));
		                break;
		            }

		            case DrawingActionMoving:
			        {
		            	// Both points shift by the finger's screen movement since the last event.
		            	// A move from (100,200) to (110,190) shifts each point by +10 in x and -10
		            	// in y.
		            	float newX = gc.currentEvent.getX();
		                float incX = newX - lastX;
		                float newY = gc.currentEvent.getY();
		                float incY = lastY - newY;
		                ChartPanel panel2 = panel;
		                PointF temp = basePoint.toPoint(panel2);
		                PointF newPoint = new PointF();
		                newPoint.x = temp.x + incX;
		                newPoint.y = temp.y - incY;
		                Position newPos = getPointAt(newPoint);
		                basePoint = newPos;
		                temp = secondPoint.toPoint(panel2);
		                newPoint = new PointF();
		                newPoint.x = temp.x + incX;
		                newPoint.y = temp.y - incY;
		                newPos = getPointAt(newPoint);
		                secondPoint = newPos;
			        	break;
					}

		            default:
		                return false;
	            }
	            // Saving the current position makes the next change apply only its own increment.
	            lastX = gc.currentEvent.getX();
	            lastY = gc.currentEvent.getY();
	            invalidate();
	            return true;
	        }

	        case GestureStateEnded:
	            if (isMovingState()) {
		            // Clearing the action means the next drag needs a fresh hitTest before it can
		            // move anything.
		            drawingAction = DrawingAction.DrawingActionNone;
		            return true;
	            }
	            break;
        }

        return false;
	}

	/**
	 * Records which part lies under the point in drawingAction for onTapEvent, and resets the drag
	 * tracking. Every branch returns false, so the hit is reported only through that state.
	 */
	@Override
	public boolean hitTest(PointF point) {
        if (!isEditable()) {
        	return false;
        }
        
        lastX = 0;
        lastY = 0;
        DrawingAction newState = hitTest2(point);
        // A miss leaves the previous action in place rather than clearing it.
        if (newState != DrawingAction.DrawingActionNone) {
            drawingAction = newState;
        }
        dragging = false;
        return false;
	}

	/**
	 * Checks in priority order: base point, second point, length handle, then the two lines.
	 * Earlier matches win where handles overlap. It needs both points set, and it needs
	 * arrowStart/arrowEnd from a prior draw.
	 */
	private DrawingAction hitTest2(PointF pt) {
		ChartPanel panel2 = panel;
        
        PointF pt1 = basePoint.toPoint(panel2);
        if (PointGeometry.isNearPoint(pt, pt1)) {
            return DrawingAction.DrawingActionMovingPoint1;
        }
         
        PointF pt2 = secondPoint.toPoint(panel2);
        if (PointGeometry.isNearPoint(pt, pt2)) {
            return DrawingAction.DrawingActionMovingPoint2;
        }
        
        PointF pt3 = getProjectedPoint().toPoint(panel2);
        if (PointGeometry.isNearPoint(pt, pt3)) {
            return DrawingAction.DrawingActionMovingPoint3;
        }

        if (PointGeometry.isNearLine(pt, arrowStart1, arrowEnd1)) {
            return DrawingAction.DrawingActionMoving;
        }

        if (PointGeometry.isNearLine(pt, arrowStart2, arrowEnd2)) {
            return DrawingAction.DrawingActionMoving;
        }

        return DrawingAction.DrawingActionNone;
	}
}
