/*
 * Computes Elder ray bear power for a symbol, with defaults of period 14, MA type 1, the master
 * symbol, no panel, red and width 2. calculate builds the name from the period and the MA type's
 * text, sizes ElderRayBearPower2 by the symbol's close series and registers the OHLC sources. It
 * then sets the period and MA type, recalculates, and fills results with the period as offset.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Elder Ray Bear Power
 * 
 */
public final class ElderRayBearPower extends Indicator2
{
	@Override
	public void initParameters()
	{
		title = "Elder Ray Bear Power";
		
		String masterSymbol = chart.getMasterSymbol();

		params = new ArrayList<IndicatorParam>();	
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.intParam("MA Type", 1));		
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		int aMaType = (Integer) getParam("MA Type").value;		
		
		name = String.format("Bear Power(%d, %s)", aPeriod, getMaTypeName(aMaType));
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		ElderRayBearPower2 indicator = new ElderRayBearPower2(count);

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;		
		indicator.maType = aMaType;
		indicator.recalculate();
		
		fillResults( indicator, aPeriod, source );
		
		attachToPanel();
	}
}
