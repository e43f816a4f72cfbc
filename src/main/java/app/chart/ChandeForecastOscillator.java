/*
 * Sets up and runs the Chande forecast oscillator over one chosen series. initParameters stores
 * the defaults: the master data series, period 14, no panel, red and width 2. calculate reads the
 * series and period back by name, feeds the series to ChandeForecastOscillatorIndicator,
 * recalculates, and passes the output to fillResults before attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Chande Forecast Oscillator
 * 
 */
public final class ChandeForecastOscillator extends Indicator2
{

	@Override
	public void initParameters()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		
		title = "Chande Forecast Oscillator";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		// The cast needs an Integer value; the int literal given in initParameters autoboxes to one.
		int aPeriod = (Integer) getParam("Period").value;
		name = String.format("Chande Forecast Osc(%d)", aPeriod);
		
		Series source = (Series) getParam("Series").value;
		
		ChandeForecastOscillatorIndicator indicator = new ChandeForecastOscillatorIndicator( source.count());

		fillFromSeries(source, indicator, "Source");
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The period is also the offset given to fillResults, so 14 by default.
		fillResults( indicator, aPeriod, source );
		attachToPanel();
	}
}
