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
	public void compute()
	{
		title = "Elder Ray Bull Power";
		
		String masterSymbol = chart.getMasterSymbol();

		parameters = new ArrayList<IndicatorParam>();	
		parameters.add(new IndicatorParam("Period", 14));
		// These are the same parameters as bear power, in the same order; calculate reads them by
		// name, not by position.
		parameters.add(IndicatorParam.intParam("MA Type", 1));				
		parameters.add(new IndicatorParam("Symbol", masterSymbol));
		parameters.add(IndicatorParam.panelParam("Panel", null));
		parameters.add(IndicatorParam.colorParam("Color", Color.RED));
		parameters.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		int aMaType = (Integer) getParam("MA Type").value;
		
		// Both settings go into the label, so instances that differ only in MA type get different
		// names.
		name = String.format("Bull Power(%d, %s)", aPeriod, getMaTypeName(aMaType));
		
		String symbol = getParam("Symbol").value.toString();		
		ValueSeries source = chart.getValueSeries(symbol, PriceField.CLOSE);
		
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
