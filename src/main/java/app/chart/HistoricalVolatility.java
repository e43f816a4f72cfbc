/*
 * Computes a historical volatility line from a chosen series. initParameters builds the named
 * parameters, and calculate reads them back by name, so it must run after initParameters.
 * calculate copies the series into a HistoricalVolatility2 under the "Source" sub-element, sets
 * its fields and runs recalculate. It then copies the outputs into result series and attaches them
 * to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class HistoricalVolatility extends Indicator2 {
	/*
	Historical Volatility Indicators
	*/	

	@Override
	public void initParameters() {
		// by default, the source series is the data series from main panel
		title = "Historical Volatility";
		Series master_series = chart.getMasterDataSerie();
		params = new ArrayList();
		params.add(IndicatorParam.seriesParam("Series", master_series));
		params.add(new IndicatorParam("Period", 30));
		params.add(new IndicatorParam("BarHistory", 365));
		params.add(new IndicatorParam("StandardDev", 2));
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
	}
	@Override
	public void calculate() {
		// Update label
		int period = (Integer)(this.getParam("Period").value);
		int barHistory = (Integer)(this.getParam("BarHistory").value);
		// The StandardDev parameter feeds the indicator's annualFactor field and must hold an
		// Integer for this cast to succeed.
		int annualizationFactor = (Integer)(this.getParam("StandardDev").value); // Standard deviation

		this.name = String.format("Historical Volatility(%d, %d, %d)", period, barHistory, annualizationFactor);
		Series my_series = (Series)this.getParam("Series").value;
		int barCount = my_series.count();

		HistoricalVolatility2 new_indicator = new HistoricalVolatility2(barCount);

		// Fill source series
		fillFromSeries (my_series, new_indicator, "Source");

		new_indicator.period = period;
		new_indicator.barHistory = barHistory;
		new_indicator.annualFactor = annualizationFactor;
		// Update calculated values
		new_indicator.recalculate();
		// Points before index period become NaN; with the default 30, indices 0 to 29 are blank.
		fillResults(new_indicator, period, my_series);
		// Repaint
		attachToPanel();
	}
	};
