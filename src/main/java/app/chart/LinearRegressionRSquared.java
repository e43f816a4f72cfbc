/*
 * Computes linear regression R-squared over a chosen series. calculate copies the series into a
 * LinearRegressionRSquared2 under "Source", sets the period and recalculates. It then fills one
 * result series dated by the source series and attaches it through the base class.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Single-series indicator. A null Panel default means calculate places it in a new panel.
 */
public final class LinearRegressionRSquared extends Indicator2 {

	@Override
	public void initParameters() {
		title = "Linear Regression R-Squared";
		Series master_series = chart.getMasterDataSerie();
		params = new ArrayList();		
		params.add(IndicatorParam.seriesParam("Series", master_series));
		params.add(new IndicatorParam("Period",9));
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));
		
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}
		@Override
	public void calculate() {
		// Update label
		int period = (Integer)(this.getParam("Period").value);
		// With the default period the label reads "R-Squared(9)".
		this.name = String.format("R-Squared(%d)", period);
		Series my_series = (Series)this.getParam("Series").value;
		int barCount = my_series.count();

		LinearRegressionRSquared2 new_indicator = new LinearRegressionRSquared2(barCount);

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
