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
	public void compute()
	{
		title = "Gopalakrishnan Range Index";
		
		String masterSymbol = chart.getMasterSymbol();

		parameters = new ArrayList<IndicatorParam>();	
		parameters.add(new IndicatorParam("Symbol", masterSymbol));		
		parameters.add(new IndicatorParam("Period", 14));
		parameters.add(IndicatorParam.panelParam("Panel", null));
		parameters.add(IndicatorParam.colorParam("Color", Color.RED));
		parameters.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		
		// The label follows the current period, e.g. "Gopalakrishnan Range Idx(14)".
		name = String.format("Gopalakrishnan Range Idx(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.getValueSeries(symbol, PriceField.CLOSE);
		
		int count = source.count();
		
		// Sized from the close series of the chosen symbol; the inputs themselves come from
		// addOhlcSources.
		GopalakrishnanRangeIndex2 indicator = new GopalakrishnanRangeIndex2(count);

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;		
		indicator.recalculate();
		
		// The period is passed to fillResults unchanged: period 14 passes 14.
		fillResults( indicator, aPeriod, source );
		
		attachToPanel();
	}
}
