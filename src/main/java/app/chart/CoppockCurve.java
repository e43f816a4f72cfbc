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
		// The name is fixed because no parameter feeds into it.
		name =  "Coppock Curve";
		
		Series source = (Series) getParam("Series").value;
		
		SeriesIndicator indicator = new SeriesIndicator( source.count());

		fillFromSeries(source, indicator, "Source");
		// No period is set, since this indicator has no period parameter; fillResults below gets
		// 0.
		indicator.recalculate();
		
		fillResults( indicator, 0, source );
		attachToPanel();
	}
}
