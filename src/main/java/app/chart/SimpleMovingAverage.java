/*
 * Simple moving average line drawn on the chart's first panel. initParameters or one of the
 * initPeriod presets fill params by name, and the presets share one parameter layout and differ
 * only in period and color. calculate then reads those named values back, copies the chosen series
 * into a SimpleMovingAverage2, recalculates, and hands the results on for plotting. Because of
 * this, the presets and calculate must keep the same parameter names and value types: Integer for
 * the period, Float for the line width.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class SimpleMovingAverage extends Indicator2 {
	@Override
	public final void initParameters() {
		this.title = "Simple Moving Average";
		Series srcSeries = this.chart.getMasterDataSerie();
		// Every preset places the line on the chart's first panel.
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 10));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(204, 0, 0)));
		this.params.add(new IndicatorParam("Line Width", 1f));
	}
	
	/**
	 * Same parameter names as initParameters, since calculate looks them up by name; only the period
	 * (20) and color change.
	 */
	public final void initPeriod20() {
		this.title = "Simple Moving Average";
		Series srcSeries = this.chart.getMasterDataSerie();
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 20));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(0, 204, 0)));
		this.params.add(new IndicatorParam("Line Width", 1f));
	}
	
	/**
	 * Period 50 preset; it and the 100 and 150 presets use ever paler reds to tell the longer
	 * averages apart.
	 */
	public final void initPeriod50() {
		this.title = "Simple Moving Average";
		Series srcSeries = this.chart.getMasterDataSerie();
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 50));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(255, 102, 102)));
		this.params.add(new IndicatorParam("Line Width", 1f));
	}
	
	public final void initPeriod100() {
		this.title = "Simple Moving Average";
		Series srcSeries = this.chart.getMasterDataSerie();
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 100));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(255, 153, 153)));
		this.params.add(new IndicatorParam("Line Width", 1f));
	}
	
	public final void initPeriod150() {
		this.title = "Simple Moving Average";
		Series srcSeries = this.chart.getMasterDataSerie();
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 150));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(255, 204, 204)));
		this.params.add(new IndicatorParam("Line Width", 1f));
	}
	
	@Override
	public final void calculate() {
		// The Period value is boxed as Integer, so the cast matches how every preset stores it.
		final int period = (Integer)this.getParam("Period").value;
		
		this.name = String.format("SMA(%d)", period);
		
		final Series srcSeries = (Series)this.getParam("Series").value;
		
		final int count = srcSeries.count();
		
		final SimpleMovingAverage2 ct = new SimpleMovingAverage2(count);
		this.fillFromSeries(srcSeries, ct, "Source");
		ct.period = period;
		ct.recalculate();
		// The first full window ends at index period - 1, so with period 10 the nine leading bars
		// are left out of the plotted line.
		this.fillResults(ct, (period - 1), srcSeries);
		
		this.attachToPanel();
	}
}
