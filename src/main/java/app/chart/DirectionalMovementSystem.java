/*
 * Computes the directional movement system from a symbol's OHLC data and plots it as three lines:
 * ADX, DI+ and DI-. initParameters gives each line its own color and width parameter. calculate
 * runs DirectionalMovementIndicator with the chosen period, and the three overrides map plot
 * indexes 0, 1 and 2 to the matching name suffix, color and width.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 *
 * Directional Movement System
 * 
 */
public final class DirectionalMovementSystem extends Indicator2
{
	@Override
	public void initParameters()
	{
		String masterSymbol = chart.getMasterSymbol();
		
		title = "Directional Movement System";
		params = new ArrayList<IndicatorParam>();
		
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("ADX Color", Color.RED));
		params.add(new IndicatorParam("ADX Line Width", 1.0f));
		params.add(IndicatorParam.colorParam("DI+ Color", Color.GREEN));
		params.add(new IndicatorParam("DI+ Line Width", 1.0f));
		params.add(IndicatorParam.colorParam("DI- Color", Color.BLUE));
		params.add(new IndicatorParam("DI- Line Width", 1.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		name = String.format("Dir Mov Sys(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();
		
		ValueSeries source = chart.findOhlcvSeries( symbol, PriceField.CLOSE);
		
		DirectionalMovementIndicator indicator = new DirectionalMovementIndicator( source.count());

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The period is also the offset, 14 by default.
		fillResults( indicator, aPeriod, source );
		attachToPanel();
	}
	
	
	/**
	 * Builds a plot's series name from the name set in calculate plus a suffix, so with period 14
	 * plot 1 becomes Dir Mov Sys(14).DI+. Any index outside 0 to 2 is logged and gives an empty
	 * string.
	 */
	@Override
	protected String getSeriesName(int aPlot)
	{
		String suffix = "";
		switch (aPlot)
		{
		case 0:
			suffix = ".ADX";
			break;
		case 1:
			suffix = ".DI+";
			break;
		case 2:
			suffix = ".DI-";
			break;
		default:
			Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
			return "";
		}
		
		return this.name + suffix;
	}
	
	
	/**
	 * Looks up the color parameter for a plot index; out-of-range indexes are logged and return 0.
	 */
	@Override
	protected int getPlotColor(int aPlot)
	{
		String colorParamName;
		switch (aPlot)
		{
		case 0:
			colorParamName = "ADX Color";
			break;
		case 1:
			colorParamName = "DI+ Color";
			break;
		case 2:
			colorParamName = "DI- Color";
			break;
		default:
			Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
			return 0;
		}
		
		return (Integer) getParam( colorParamName ).value;
	}
	
	/**
	 * Uses the same index mapping for line widths; an unknown index yields 0.0f.
	 */
	@Override
	protected float getPlotLineWidth(int aPlot)
	{
		String widthParamName;
		switch (aPlot)
		{
		case 0:
			widthParamName = "ADX Line Width";
			break;
		case 1:
			widthParamName = "DI+ Line Width";
			break;
		case 2:
			widthParamName = "DI- Line Width";
			break;
		default:
			Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
			return 0.0f;
		}
		
		return (Float) getParam( widthParamName ).value;
	}	
	
}
