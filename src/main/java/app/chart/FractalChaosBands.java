/*
 * Computes fractal chaos bands from a symbol's OHLC data as two lines, High and Low, defaulting to
 * the first chart panel. calculate runs FractalChaosBands2 with the chosen period, sized by the
 * symbol's close series. The overrides map plot index 0 to the High parameters and 1 to the Low
 * parameters.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 *
 * Fractal Chaos Bands
 * 
 */
public final class FractalChaosBands extends Indicator2
{
	@Override
	public void initParameters()
	{
		String masterSymbol = chart.getMasterSymbol();
		// The Panel default is the first chart panel instead of null.
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Fractal Chaos Bands";
		params = new ArrayList<IndicatorParam>();
		
		params.add(new IndicatorParam("Symbol", masterSymbol));		
		params.add(new IndicatorParam("Period", 14));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("High Color", Color.RED));
		params.add(new IndicatorParam("High Line Width", 1.0f));
		params.add(IndicatorParam.colorParam("Low Color", Color.GREEN));
		params.add(new IndicatorParam("Low Line Width", 1.0f));
	}
	
	@Override
	public void calculate()
	{
		int aPeriod = (Integer) getParam("Period").value;
		name = String.format("Fractal Chaos Band(%d)", aPeriod);
		
		String symbol = getParam("Symbol").value.toString();
		
		ValueSeries source = chart.findOhlcvSeries( symbol, PriceField.CLOSE);
		
		FractalChaosBands2 indicator = new FractalChaosBands2( source.count());

		addOhlcSources(symbol,indicator);
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The offset equals the period, 14 by default.
		fillResults( indicator, aPeriod, source );
		attachToPanel();
	}
	

	
	/**
	 * Adds .High or .Low to the name from calculate, e.g. Fractal Chaos Band(14).Low for plot 1;
	 * other indexes log and return an empty string.
	 */
	@Override
	protected String getSeriesName(int aPlot)
	{
		String suffix = "";
		switch (aPlot)
		{
		case 0:
			suffix = ".High";
			break;
		case 1:
			suffix = ".Low";
			break;
		default:
			Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
			return "";
		}
		
		return this.name + suffix;
	}	
	
	
	/**
	 * Plot 0 reads High Color and plot 1 reads Low Color; other indexes log and give 0.
	 */
	@Override
	protected int getPlotColor(int aPlot)
	{
		String colorParamName;
		switch (aPlot)
		{
		case 0:
			colorParamName = "High Color";
			break;
		case 1:
			colorParamName = "Low Color";
			break;
		default:
			Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
			return 0;
		}
		
		return (Integer) getParam( colorParamName ).value;
	}
	
	/**
	 * Looks up widths with the same index mapping and a 0.0f fallback.
	 */
	@Override
	protected float getPlotLineWidth(int aPlot)
	{
		String widthParamName;
		switch (aPlot)
		{
		case 0:
			widthParamName = "High Line Width";
			break;
		case 1:
			widthParamName = "Low Line Width";
			break;
		default:
			Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
			return 0.0f;
		}
		
		// The Float cast matches the 1.0f literals in initParameters; storing a double would throw here.
		return (Float) getParam( widthParamName ).value;
	}	
	
}
