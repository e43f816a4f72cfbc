/*
 * Plots the indicator labelled High - Low for a symbol. calculate constructs a MidPrice indicator
 * sized by the symbol's close series, registers the symbol's OHLC sources on it and recalculates.
 * It then fills results with an offset of 0 and attaches the line to a panel.
 */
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
	public void initParameters()
	{
		title = "High Minus Low";
		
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
		String symbol = getParam("Symbol").value.toString();
		
		name = "High - Low";
		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		MidPrice indicator = new MidPrice( count);

		addOhlcSources(symbol,indicator);
		indicator.recalculate();
		
		fillResults( indicator, 0, source );
		attachToPanel();
	}
}
