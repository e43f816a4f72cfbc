/*
 * Configures and computes an exponential moving average line. initParameters, or one of the
 * configurePeriod methods, fills the parameter list with the master data series, a period, the
 * first chart panel, a color and a line width. calculate later reads the series and period back by
 * name, feeds the series into ExponentialMovingAverage2 as its Source input, and runs it. It then
 * hands the output to fillResults and attaches the line to the chosen panel. Because each setup
 * method replaces the whole list, whichever ran last before calculate decides the period and
 * color.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 *
 * Exponential moving average
 * 
 */
public final class ExponentialMovingAverage extends Indicator2 
{	
	@Override
	public void initParameters()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		// Defaults the Panel parameter to the first chart panel rather than to null as the
		// oscillators do.
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Exponential Moving Average";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 10));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Color", Color.rgb(0x99, 0x00, 0x99))); //Darkmagenta
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	/**
	 * Alternative setup with period 20. It replaces the whole parameter list, so values set by
	 * initParameters or an earlier configure call are discarded.
	 */
	public void configurePeriod20()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Exponential Moving Average";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 20));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Color", Color.rgb(0xFF, 0x00, 0xFF))); //Magenta
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	/**
	 * Uses the same layout as configurePeriod20 but with period 50, so calculate names the line
	 * EMA(50); it also discards the existing parameter list.
	 */
	public void configurePeriod50()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Exponential Moving Average";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 50));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Color", Color.rgb(0xFF, 0x66, 0xFF))); //Bright magenta
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	/**
	 * Period 100 variant of the same replacement list.
	 */
	public void configurePeriod100()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Exponential Moving Average";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 100));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Color", Color.rgb(0xFF, 0x99, 0xFF))); //Light magenta 
		params.add(new IndicatorParam("Line Width", 2.0f));
	}
	
	/**
	 * Period 150 variant; calling it after another configure method overrides that method's period
	 * and color.
	 */
	public void configurePeriod150()
	{
		Series masterDataSerie = chart.getMasterDataSerie();
		ChartPanel panel = chart.getChartPanels().panels.get(0);
		
		title = "Exponential Moving Average";
		params = new ArrayList<IndicatorParam>();
		params.add(IndicatorParam.seriesParam( "Series", masterDataSerie));
		params.add(new IndicatorParam("Period", 150));
		params.add(IndicatorParam.panelParam("Panel", panel));
		params.add(IndicatorParam.colorParam("Color", Color.rgb(0xFF, 0xCC, 0xFF)));  //Very light magenta  
		params.add(new IndicatorParam("Line Width", 2.0f));
	}	
	
	@Override
	public void calculate()
	{ 
		int aPeriod = (Integer) getParam("Period").value;
		name = String.format("EMA(%d)", aPeriod);
		
		Series source = (Series) getParam("Series").value;		
		ExponentialMovingAverage2 indicator = new ExponentialMovingAverage2( source.count());

		fillFromSeries(source, indicator, "Source");
		indicator.period = aPeriod;
		indicator.recalculate();
		
		// The period is also the offset handed to fillResults, so EMA(10) uses 10.
		fillResults( indicator, aPeriod, source );
		attachToPanel();
	}
}
