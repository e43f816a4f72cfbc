/*
 * Configures and computes the Chande momentum oscillator for a chosen series, defaulting to the
 * master data series and period 9. calculate reads the parameters back by name and hands the
 * series to ChandeMomentumOscillatorIndicator as its Source input. It then recalculates, fills the
 * results and attaches the line to its panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Chande Momentum Oscillator
 * 
 */
public final class ChandeMomentumOscillator extends Indicator2
{
	@Override
	public void initParameters()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		
		title = "Chande Momentum Oscillator";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 9));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		// With the default period this yields Chande Momentum Osc(9).
		name = String.format("Chande Momentum Osc(%d)", aPeriod);
		
		Series source = (Series) getParam("Series").value;
		
		ChandeMomentumOscillatorIndicator indicator = new ChandeMomentumOscillatorIndicator( source.count());

		fillFromSeries(source, indicator, "Source");
		indicator.period = aPeriod;
		indicator.recalculate();
		
		fillResults( indicator, aPeriod, source );
		attachToPanel();
	}
}
