/*
 * Turns a two-finger pinch into a new visible bar range: pointer-down records the finger positions
 * and the bars-per-pixel scale of the current window, and each later move compares the finger
 * spread with that start to resize the window around its original centre. Pointer-up applies a
 * last zoom and disables zooming until the next pointer-down.
 */
package app.chart;

public final class PinchZoomHandler extends TouchTarget {
	
	public int[] startTouches, startRanges, lastTouches, lastRanges;
	private double sensitivity = 0.0001, startScale = -1;
	private int startLeft = -1, startRight = -1;
	
	@Override
	public final boolean onPointerDown(ChartItem incanvas, int[] points, int[] ranges){
		if (points.length>1) {
			item = incanvas;
			startTouches = points; startRanges = ranges;
			
			final Window range = incanvas.source.range;
			// The scale is visible bars per pixel, e.g. 200 bars over a 400 px plot gives 0.5.
			startScale = (double)range.length/incanvas.properties.firstLength;
			startLeft = range.start; startRight = range.end;
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean onMove(ChartItem incanvas, int[] points, int[] ranges) {
		if (points.length>1) {
			item = incanvas;
			if (startTouches==null) {startTouches = points; startRanges = ranges;}
			lastTouches = points; lastRanges = ranges;
			applyZoom(	incanvas, points);
			return true;
		}
		
		return false;
	}

	@Override
	public final boolean onPointerUp(ChartItem incanvas, int[] points) {
		applyZoom(incanvas,	points);
		
		// -1 makes applyZoom ignore further moves until the next onPointerDown.
		startScale = -1;
		return true;
	}
	
	private void applyZoom(	ChartItem incanvas, int[] currentpoints) {
		
		if (currentpoints!=null && currentpoints.length>1 && startScale!=-1) {
			//get initial range
			final int startLow = startTouches[0] > startTouches[1]? startTouches[1] : startTouches[0];
			final int startHigh = startTouches[0] < startTouches[1]? startTouches[1] : startTouches[0];
			
			//get last range
			final int currentLow = currentpoints[0] > currentpoints[1]? currentpoints[1] : currentpoints[0];
			final int currentHigh = currentpoints[0] < currentpoints[1]? currentpoints[1] : currentpoints[0];
			
			//get amount of zoom
			final int center = (startRight + startLeft)/2;
			
			double newScale;
			// A positive diff means the fingers spread apart, which lowers the scale and shows
			// fewer bars; e.g. a spread 100 px wider with sensitivity 0.0001 gives 0.5 minus 0.01,
			// or 0.49, and 0.49 times 400 px is 196 bars.
			final int diff = currentHigh-currentLow - (startHigh-startLow);
			if (diff < 0) {
				newScale = startScale + sensitivity*Math.abs(diff);
			}
			else if (diff > 0){
				newScale = startScale - sensitivity*Math.abs(diff);
			}
			else {return;}
			
			int newRange = (int)(incanvas.properties.firstLength*newScale);
			final int size = incanvas.source.data.size();
			// The range is capped at the data size, and a range below 3 is raised to 4.
			if (newRange > size) {//data size
				newRange = size; 
			}
			else if (newRange<3) {newRange = 4;}//minimum
			
			// The window is centred on the midpoint of the start range, then shifted to stay
			// within the data; e.g. centre 150 with range 196 gives start 52.
			int newStart = center - newRange/2;
			if (newStart + newRange > incanvas.source.data.size()) {
				newStart = incanvas.source.data.size() - newRange;
			}
			else if (newStart < 0) {newStart = 0;}
			
			//apply zoom
			incanvas.source.setVisibleRange(newStart, newRange);
		}
	}
	
	@Override
	public final boolean isMultiTouch(){return true;}
}
