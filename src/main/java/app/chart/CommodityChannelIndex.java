/*
 * Computes the commodity channel index from a symbol's OHLC data. calculate looks up the symbol's
 * close series to size the indicator and anchor the results. It then registers the symbol's OHLC
 * sources on CommodityChannelIndexIndicator, sets the period and recalculates.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Commodity Channel Index
 * 
 */
public final class CommodityChannelIndex extends Indicator2
{
	@Override
	public void initParameters()
	{
		String masterSymbol = chart.getMasterSymbol();
		
		title = "Commodity Channel Index";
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
		name = String.format("CCI(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();
		
		ValueSeries source = chart.findOhlcvSeries( symbol, PriceField.CLOSE);
		
		CommodityChannelIndexIndicator indicator = new CommodityChannelIndexIndicator( source.count());

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The offset is the period times 1.8, truncated: period 14 gives 25.2, cast to 25.
		fillResults( indicator, (int)(aPeriod*1.8f), source );
		attachToPanel();
	}
}
