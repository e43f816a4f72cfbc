/*
 * Computes a linear regression intercept line over a chosen series and, by default, draws it in
 * the first chart panel. calculate copies the series into a LinearRegressionIntercept2 as
 * "Source", sets the period, recalculates, fills one result series and attaches it.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class LinearRegressionIntercept extends Indicator2 {

	@Override
	public void initParameters() {
		// by default, the source series is the data series from main panel for most price values
		title = "Linear Regression Intercept";
		Series master_series = chart.getMasterDataSerie();
		
		ChartPanel primaryPanel = chart.getChartPanels().panels.get(0);

		params = new ArrayList();		
		params.add(IndicatorParam.seriesParam("Series", master_series));
		params.add(new IndicatorParam("Period", 9));
		params.add(IndicatorParam.panelParam("Panel", primaryPanel));
		
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}
	@Override	
	public void calculate() {
		// Update label
		int period = (Integer)(this.getParam("Period").value);
		// With the default period the label reads "Intercept(9)".
		this.name = String.format("Intercept(%d)", period);
		Series my_series = (Series)this.getParam("Series").value;
		int barCount = my_series.count();

		LinearRegressionIntercept2 new_indicator = new LinearRegressionIntercept2(barCount);
		// Fill source series
		fillFromSeries (my_series, new_indicator, "Source");
		new_indicator.period = period;
		// Update calculated values
		new_indicator.recalculate();
		// The first period points are NaN; with the default 9, indices 0 to 8 are blank.
		fillResults(new_indicator, period,my_series);
		attachToPanel();
	}
};
