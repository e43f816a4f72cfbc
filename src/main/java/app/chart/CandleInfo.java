package app.chart;

/**
 * Crosshair state: the bar under the pointer, its OHLC values and the price at the pointer height.
 */
public final class CandleInfo extends TouchTarget {

	public double open=0.00, high=0.00, low=0.00, close=0.00;
	public int dataIndex,	//data index (within candle width)
			   selectedX,	//centre x of the selected bar
			   selectedY, //pointer y
			   left, //left edge of the plot area
			   right, //right edge of the plot area
			   top, //top of the plot area
			   bottom, //bottom of the plot area
			   height; //height of the plot area
	public double price;
	public boolean visible = false;
	
	@Override
	public final boolean onDown(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		updateSelection(incanvas, xPoints, yPoints);
		return true;
	}
	
	@Override
	public final boolean onMove(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		updateSelection(incanvas, xPoints, yPoints);
		return true;
	}

	@Override
	public final boolean onUp(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		updateSelection(incanvas, xPoints, yPoints);
		return true;
	}
	
	//update selection
	public final void updateSelection(ChartItem incanvas, int[] xPoints, int[] yPoints) {
		item = incanvas;
		final int pointerY=yPoints[0], pointerX=xPoints[0];
		// Prices come from the first entry of the canvas data source, which must be a
		// ChartDataSource holding SeriesData.
		SeriesData source = (SeriesData)((ChartDataSource)incanvas.source.entries.get(0)).timeSeries;
		
		//get the price at the pointer height
		final int index = incanvas.source.getIndexAt(pointerX);
		// Only updates while the pointer is above the plot bottom and on an existing bar.
		if ( (incanvas.properties.secondEnd>pointerY) && (index<source.openPrices.size())) {
			//pointer on chart
			visible = true;
			selectedY = pointerY;
			selectedX = pointerX;
			
			//update values
			final PriceScale range = incanvas.getPriceScale();
			final RangePair pair = range.node.parent.properties;
			// Flips the pointer height into a 0–1 fraction above the padded bottom, then maps it
			// onto min..max. E.g. top 0, padding 10, height 220 and y 60 give 0.75, and with min
			// 100 and max 200 that gives 175.
			price = 1 - (double)(selectedY-pair.secondStart-range.padding)/(pair.secondLength - range.padding*2);
			price = range.minValue + price*(range.maxValue-range.minValue);
			
			//chart area and dimension
			left = incanvas.properties.firstStart;
			right = incanvas.properties.firstEnd;
			top = incanvas.properties.secondStart;
			bottom = incanvas.properties.secondEnd;
			height = incanvas.properties.secondLength;
			
			//center x coordinate
			selectedX = incanvas.source.getBarX(index);
			open = (Double)source.openPrices.get(index);
			high = (Double)source.highPrices.get(index);
			low = (Double)source.lowPrices.get(index);
			close = (Double)source.closePrices.get(index);	
			dataIndex = index;
		}
		else {//not in chart area
			// Outside the chart the last bar and price are kept. Their pixels are recomputed so
			// the lines follow scrolling and rescaling, and they are hidden once below the plot.
			selectedX = incanvas.source.getBarX(dataIndex);
			selectedY = incanvas.getPriceScale().valueToPixel(price);
			if (selectedY > incanvas.properties.secondEnd) {
				visible = false;
			}
			else {visible = true;}
		}
		
	}
}
