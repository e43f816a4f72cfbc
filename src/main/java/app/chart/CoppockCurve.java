/*
 * Computes the Coppock curve over a chosen series, defaulting to the master data series. Unlike
 * the period-based indicators it has no Period parameter. calculate feeds the series into a
 * SeriesIndicator as its Source input, recalculates, and uses a fixed offset when filling results.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Coppock Curve
 * 
 */
public final class CoppockCurve extends Indicator2
{
	@Override
	public void initParameters()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		
		title = "Coppock Curve";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		name =  "Coppock Curve";
		
		Series source = (Series) getParam("Series").value;
		
		SeriesIndicator indicator = new SeriesIndicator( source.count());

		fillFromSeries(source, indicator, "Source");
		indicator.recalculate();
		
		// The 14-bar rate of change starts at bar 14, its 10-bar weighted average at bar 23.
		fillResults( indicator, 23, source );
		attachToPanel();
	}
}
