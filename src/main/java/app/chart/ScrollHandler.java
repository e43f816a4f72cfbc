/*
 * Scrolls the visible bar window from a drag: on down it records the value under the finger, and
 * each move either keeps that value under the pointer inside the plot or, below the plot, jumps
 * the window to the pointer's place along the axis. Up applies the last position and resets the
 * drag fields to -1.
 */
package app.chart;

public final class ScrollHandler extends TouchTarget {
	
	public int start, index, anchor;
	public int offset, viewStart, viewEnd, pixelStart, pixelEnd;
	
	@Override
	public final boolean onDown(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		item = incanvas;
		anchor = xPoints[0];
		start = incanvas.getValueAt(xPoints[0]);
		
		index = xPoints[0];
		offset = incanvas.getValueAt(xPoints[0]);
		return true;
	}
	
	@Override
	public final boolean onMove(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		
		//drag to scroll
		applyScroll(incanvas, xPoints, yPoints);
		
		return true;
	}
	
	@Override
	public final boolean onUp(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		applyScroll(incanvas, xPoints, yPoints);
		anchor = -1; start = -1; index = -1; offset = -1;
		item = null;
		return true;
	}
	
	private void applyScroll(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		final Window range = incanvas.source.range;
		int newStart, count=incanvas.source.data.size();
		
		//check where the pointer is
		if (incanvas.properties.secondEnd > yPoints[0] ){
			//pointer inside the plot area: drag the visible range
			item = incanvas;
			final int currentStart = incanvas.getValueAt(xPoints[0]);
			// Shifting the start by how far the value under the pointer moved keeps the grabbed
			// bar under the finger; e.g. start 100, grabbed value 150 and current value 140 give
			// 110.
			newStart = range.start + start - currentStart;
			
			//get range pixel data
			viewStart = incanvas.properties.firstStart; viewEnd = incanvas.properties.firstEnd;
			// pixelStart and pixelEnd give the window's offset and width in pixels across the
			// whole data set; pixelEnd is a width, not an edge.
			double pixelPerBar = (double)incanvas.properties.firstLength/count;
			pixelStart = (int)(pixelPerBar*newStart) + viewStart;
			pixelEnd = (int)(pixelPerBar*range.length);
			
		}
		else {
			//pointer below the plot area: move the visible range to the pointer position
			final double visibleWidth = incanvas.source.axis.visibleWidth;
			newStart = (int)(range.length/visibleWidth*(xPoints[0]-incanvas.properties.firstStart));
		}
		
		
		//check data range
		if (newStart+range.length > count) {
			newStart = incanvas.source.data.size() - range.length;
			offset = range.start + start - newStart;
		}
		else if (newStart < 0) {
			newStart = 0;
			offset = range.start + start - newStart;
		}
		
		//apply new range
		if(newStart>=0){
			index = xPoints[0];
			incanvas.source.setVisibleRange(newStart, range.length);	
		}
	}
}
