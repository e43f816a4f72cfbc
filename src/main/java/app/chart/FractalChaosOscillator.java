/*
 * Computes the fractal chaos oscillator from a symbol's OHLC data with a default period of 10.
 * calculate reads the period and symbol by name, sizes FractalChaosOscillator2 by the symbol's
 * close series and registers the OHLC sources. It then recalculates and fills results using the
 * period as offset, so 10 by default, before attaching to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Fractal Chaos Oscillator
 * 
 */
public final class FractalChaosOscillator extends Indicator2
{
	@Override
	public void initParameters()
	{
		title = "Fractal Chaos Oscillator";
		
		String masterSymbol = chart.getMasterSymbol();

		params = new ArrayList<IndicatorParam>();	
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 10));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		
		name = String.format("Fractal Chaos Osc(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		FractalChaosOscillator2 indicator = new FractalChaosOscillator2(count);

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;		
		indicator.recalculate();
		
		fillResults( indicator, aPeriod, source );
		
		attachToPanel();
	}
}
