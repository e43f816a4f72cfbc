/*
 * Computes the Elder thermometer from a symbol's OHLC data. It has no period: calculate sizes
 * ElderThermometer2 by the symbol's close series, registers the OHLC sources and recalculates. It
 * then fills results with a fixed offset of 7 under the constant name Elder Thermometer.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Elder Thermometer
 * 
 */
public final class ElderThermometer extends Indicator2
{
	@Override
	public void initParameters()
	{
		title = "Elder Thermometer";
		
		String masterSymbol = chart.getMasterSymbol();

		params = new ArrayList<IndicatorParam>();	
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{		
		name = "Elder Thermometer";
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		ElderThermometer2 indicator = new ElderThermometer2(count);

		addOhlcSources(symbol,indicator);
		indicator.recalculate();
		
		fillResults( indicator, 7, source );
		
		attachToPanel();
	}
}
