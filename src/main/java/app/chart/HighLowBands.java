/*
 * Computes high/low bands from a symbol's OHLC data as three lines, Median, Top and Bottom,
 * defaulting to the first chart panel. calculate runs HighLowBands2 with the chosen period, sized
 * by the symbol's close series. The overrides map plot indexes 0, 1 and 2 to the Median, Top and
 * Bottom parameters for name suffix, color and width.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 *
 * High/Low Bands
 * 
 */
public final class HighLowBands extends Indicator2
{
	@Override
	public void initParameters()
	{
		String masterSymbol = chart.getMasterSymbol();
		// Defaults the Panel parameter to the first chart panel.
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "High/Low Bands";
		params = new ArrayList<IndicatorParam>();
		
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Median Color", Color.RED));
		params.add(new IndicatorParam("Median Line Width", 2.0f));
		params.add(IndicatorParam.colorParam("Top Color", Color.GREEN));
		params.add(new IndicatorParam("Top Line Width", 2.0f));
		params.add(IndicatorParam.colorParam("Bottom Color", Color.BLUE));
		params.add(new IndicatorParam("Bottom Line Width", 2.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		
		name = String.format("High/Low Bands(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();
		
		ValueSeries source = chart.findOhlcvSeries( symbol, PriceField.CLOSE);
		
		HighLowBands2 indicator = new HighLowBands2( source.count());

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The triangular average's second pass completes at bar period + period / 2.
		fillResults( indicator, aPeriod + aPeriod / 2, source );
		attachToPanel();
	}


	/**
	 * Appends .Median, .Top or .Bottom to the name set in calculate, e.g. High/Low Bands(14).Top
	 * for plot 1; other indexes log and return an empty string.
	 */
	@Override
	protected String getSeriesName(int aPlot)
	{
		String suffix = "";
		switch (aPlot)
		{
		case 0:
			suffix = ".Median";
			break;
		case 1:
			suffix = ".Top";
			break;
		case 2:
			suffix = ".Bottom";
			break;			
		default:
			Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
			return "";
		}
		
		return this.name + suffix;
	}
	
	/**
	 * Plots 0 to 2 pick the Median, Top or Bottom color; any other index logs and returns 0.
	 */
	@Override
	protected int getPlotColor(int aPlot)
	{
		String colorParamName;
		switch (aPlot)
		{
		case 0:
			colorParamName = "Median Color";
			break;
		case 1:
			colorParamName = "Top Color";
			break;
		case 2:
			colorParamName = "Bottom Color";
			break;			
		default:
			Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
			return 0;
		}
		
		return (Integer) getParam( colorParamName ).value;
	}
	
	/**
	 * Uses the same index mapping for widths, falling back to 0.0f.
	 */
	@Override
	protected float getPlotLineWidth(int aPlot)
	{
		String widthParamName;
		switch (aPlot)
		{
		case 0:
			widthParamName = "Median Line Width";
			break;
		case 1:
			widthParamName = "Top Line Width";
			break;
		case 2:
			widthParamName = "Bottom Line Width";
			break;			
		default:
			Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
			return 0.0f;
		}
		
		// The Float cast relies on the 2.0f literals in initParameters; a double value would throw
		// ClassCastException.
		return (Float) getParam( widthParamName ).value;
	}		
	
	
}
