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
	public void compute()
	{
		title = "Elder Thermometer";
		
		String masterSymbol = chart.getMasterSymbol();

		parameters = new ArrayList<IndicatorParam>();	
		parameters.add(new IndicatorParam("Symbol", masterSymbol));		
		parameters.add(IndicatorParam.panelParam("Panel", null));
		parameters.add(IndicatorParam.colorParam("Color", Color.RED));
		parameters.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{		
		name = "Elder Thermometer";
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.getValueSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		ElderThermometer2 indicator = new ElderThermometer2(count);

		addOhlcSources(symbol,indicator);
		// Nothing is configured before recalculate; only the OHLC sources are needed.
		indicator.recalculate();
		
		// A fixed 7 is passed to fillResults, since this indicator has no period parameter.
		fillResults( indicator, 7, source );
		
		attachToPanel();
	}
}
