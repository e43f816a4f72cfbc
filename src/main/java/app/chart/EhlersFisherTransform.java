/*
 * Computes the Ehlers Fisher transform from a symbol's OHLC data as two lines, Main and Trigger.
 * calculate sizes EhlersFisherTransformIndicator by the symbol's close series, registers the OHLC
 * sources, sets the period and recalculates. The overrides then map plot index 0 to the Main
 * parameters and 1 to the Trigger parameters for name suffix, color and width.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 *
 * Ehler Fisher Transform
 * 
 */
public final class EhlersFisherTransform extends Indicator2
{
	@Override
	public void initParameters()
	{
		String masterSymbol = chart.getMasterSymbol();
		
		title = "Ehler Fisher Transform";
		params = new ArrayList<IndicatorParam>();
		
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", null));
		params.add(IndicatorParam.colorParam("Main Color", Color.RED));
		params.add(new IndicatorParam("Main Line Width", 1.0f));
		params.add(IndicatorParam.colorParam("Trigger Color", Color.GREEN));
		params.add(new IndicatorParam("Trigger Line Width", 1.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		name = String.format("Ehler Fisher Transform(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();
		
		ValueSeries source = chart.findOhlcvSeries( symbol, PriceField.CLOSE);
		
		EhlersFisherTransformIndicator indicator = new EhlersFisherTransformIndicator( source.count());

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The offset runs two bars past the period: 16 with the default 14.
		fillResults( indicator, aPeriod+2, source );
		attachToPanel();
	}
		
	/**
	 * Appends .Main or .Trigger to the name set in calculate, e.g. Ehler Fisher
	 * Transform(14).Main; other indexes are logged and give an empty string.
	 */
	@Override
	protected String getSeriesName(int aPlot)
	{
		String suffix = "";
		switch (aPlot)
		{
		case 0:
			suffix = ".Main";
			break;
		case 1:
			suffix = ".Trigger";
			break;
		default:
			Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
			return "";
		}
		
		return this.name + suffix;
	}	
	
	
	/**
	 * Returns the color parameter for plot 0 or 1; any other index is logged and returns 0.
	 */
	@Override
	protected int getPlotColor(int aPlot)
	{
		String colorParamName;
		switch (aPlot)
		{
		case 0:
			colorParamName = "Main Color";
			break;
		case 1:
			colorParamName = "Trigger Color";
			break;
		default:
			Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
			return 0;
		}
		
		return (Integer) getParam( colorParamName ).value;
	}
	
	/**
	 * Maps plot 0 or 1 to its width parameter; other indexes log and return 0.0f.
	 */
	@Override
	protected float getPlotLineWidth(int aPlot)
	{
		String widthParamName;
		switch (aPlot)
		{
		case 0:
			widthParamName = "Main Line Width";
			break;
		case 1:
			widthParamName = "Trigger Line Width";
			break;
		default:
			Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
			return 0.0f;
		}
		
		// The cast needs a Float, which the 1.0f literals in initParameters give; a double literal would
		// throw here.
		return (Float) getParam( widthParamName ).value;
	}	
	
}
