/*
 * Computes the detrended price oscillator for a chosen series, defaulting to the master data
 * series, period 14 and MA type 1. calculate reads the period and MA type back by name and builds
 * the display name with getMaTypeName. It then feeds the series into
 * DetrendedPriceOscillatorIndicator, recalculates and fills the results.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Detrended Price Oscillator
 * 
 */
public final class DetrendedPriceOscillator extends Indicator2
{
	@Override
	public void initParameters()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		
		title = "Detrended Price Oscillator";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.intParam("MA Type", 1));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		int aMaType = (Integer) getParam("MA Type").value;
		
		name = String.format("Det Price Osc(%d, %s)", aPeriod, getMaTypeName(aMaType));
		
		Series source = (Series) getParam("Series").value;
		
		DetrendedPriceOscillatorIndicator indicator = new DetrendedPriceOscillatorIndicator( source.count());

		fillFromSeries(source, indicator, "Source");
		indicator.period = aPeriod;
		indicator.displacement = aMaType;
		indicator.recalculate();
		
		// The offset is twice the period: 28 with the default 14.
		fillResults( indicator, 2*aPeriod, source );
		attachToPanel();
	}
}
