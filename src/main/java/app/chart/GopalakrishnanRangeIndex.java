/*
 * Computes the Gopalakrishnan range index from a symbol's OHLC data, with a default period of 14
 * and no default panel. calculate reads the symbol and period by name and runs
 * GopalakrishnanRangeIndex2, sized by the symbol's close series, with its OHLC sources added. It
 * then fills results with the period as offset before attaching the line.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Gopalakrishnan Range Index
 * 
 */
public final class GopalakrishnanRangeIndex extends Indicator2
{
	@Override
	public void initParameters()
	{
		title = "Gopalakrishnan Range Index";
		
		String masterSymbol = chart.getMasterSymbol();

		params = new ArrayList<IndicatorParam>();	
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		
		// The default label is Gopalakrishnan Range Idx(14).
		name = String.format("Gopalakrishnan Range Idx(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		GopalakrishnanRangeIndex2 indicator = new GopalakrishnanRangeIndex2(count);

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;		
		indicator.recalculate();
		
		fillResults( indicator, aPeriod, source );
		
		attachToPanel();
	}
}
