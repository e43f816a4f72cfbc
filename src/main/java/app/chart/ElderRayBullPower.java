/*
 * Computes Elder ray bull power from a symbol's OHLC data, with defaults of period 14, MA type 1
 * and the master symbol. calculate reads these by name and labels the line from the period and
 * getMaTypeName. It runs ElderRayBullPower2, sized to the close series' count with the symbol's
 * OHLC sources added, then fills results with the period as offset before attaching to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Elder Ray Bull Power
 * 
 */
public final class ElderRayBullPower extends Indicator2
{
	@Override
	public void initParameters()
	{
		title = "Elder Ray Bull Power";
		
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
		
		name = String.format("Bull Power(%d, %s)", aPeriod, getMaTypeName(aMaType));
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		ElderRayBullPower2 indicator = new ElderRayBullPower2(count);

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;		
		indicator.maType = aMaType;
		indicator.recalculate();
		
		fillResults( indicator, aPeriod, source );
		
		attachToPanel();
	}
}
