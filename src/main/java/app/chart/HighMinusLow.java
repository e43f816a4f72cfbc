package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * High Minus Low
 * 
 */
public final class HighMinusLow extends Indicator2
{
	@Override
	public void compute()
	{
		title = "High Minus Low";
		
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
		String symbol = getParam("Symbol").value.toString();
		
		// Fixed label; there is no period, and fillResults below is passed 0.
		name = "High - Low";
		
		ValueSeries source = chart.getValueSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		MidPrice indicator = new MidPrice( count);

		// Only OHLC sources feed the calculation; the close series just sets the size.
		addOhlcSources(symbol,indicator);
		indicator.recalculate();
		
		fillResults( indicator, 0, source );
		attachToPanel();
	}
}
