/*
 * Builds the Intraday Momentum Index for a symbol. calculate loads the symbol's open, high, low
 * and close series into an IntradayMomentumIndex2 through addSeries, recalculates it, and
 * publishes one result line in the Panel parameter's panel, or a new one when that is null.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class IntradayMomentumIndex extends Indicator2 {

	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		title = "Intraday Momentum Index";
		params = new ArrayList();

		params.add(new IndicatorParam("Symbol", symbol));
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
	}

	@Override
	public void calculate() {
		// Update label
		this.name = "Intraday Momentum Index";
		String symbol = this.getParam("Symbol").value.toString();
		ValueSeries close_value_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		int total_count = close_value_series.count();
		IntradayMomentumIndex2 new_indicator = new IntradayMomentumIndex2(total_count);

		// Fill source series
		this.addSeries(symbol, new_indicator);
		new_indicator.recalculate();

		// Indices 0 to 2 of the result are NaN; the close series supplies the dates and the length
		// check.
		fillResults(new_indicator, 3, close_value_series);
		// Repaint
		attachToPanel();
	}
};
