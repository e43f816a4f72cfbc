/*
 * Configures and computes a Weighted Moving Average over a chosen series. initParameters and the
 * four apply...Preset methods each rebuild the whole parameter list, differing only in the Period
 * and Color defaults, so whichever ran last decides what calculate reads. calculate takes the
 * period and series by name, copies the source into WeightedMovingAverage2, sets the period before
 * recalculate and hands the result to fillResults and attachToPanel. Every setup method takes
 * panel 0, so at least one chart panel must exist.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class WeightedMovingAverage extends Indicator2 {

	/**
	 * Replaces params with a new list rather than editing it, so any values set earlier, including
	 * a changed series or panel, are dropped. This preset uses period 20 with color rgb(0, 255,
	 * 255).
	 */
	public final void applyPeriod20Preset() {

		this.title = "Weighted Moving Average";

		Series defSerie = this.chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 20));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(0, 255, 255)));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	/**
	 * Period 50 preset; its color raises the red channel to 102, a lighter shade than the period
	 * 20 preset.
	 */
	public final void applyPeriod50Preset() {

		this.title = "Weighted Moving Average";

		Series defSerie = this.chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 50));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(102, 255, 255)));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	/**
	 * Period 100 preset with red at 153, lighter still.
	 */
	public final void applyPeriod100Preset() {

		this.title = "Weighted Moving Average";

		Series defSerie = this.chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 100));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(153, 255, 255)));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	/**
	 * Period 150 preset with red at 204, the lightest of the four presets.
	 */
	public final void applyPeriod150Preset() {

		this.title = "Weighted Moving Average";

		Series defSerie = this.chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 150));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(204, 255, 255)));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	/**
	 * Default setup uses period 10 and the darker rgb(0, 0x99, 0x99) color, with the same
	 * parameter names as the presets, so calculate works after any of them.
	 */
	@Override
	public final void initParameters() {

		this.title = "Weighted Moving Average";

		Series defSerie = this.chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 10));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.rgb(0, 0x99, 0x99)));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		// Every setup method stores Period from an int literal, which this Integer cast expects.
		int period = (Integer) this.getParam("Period").value;

		this.name = String.format("WMA(%d)", period);

		Series src = (Series) this.getParam("Series").value;
		int srcCount = src.count();

		WeightedMovingAverage2 result = new WeightedMovingAverage2(srcCount);

		this.fillFromSeries(src, result, "Source");
		result.period = period;
		result.recalculate();
		// The engine's first full window ends at bar period.
		this.fillResults(result, period, src);

		this.attachToPanel();

	}

}
