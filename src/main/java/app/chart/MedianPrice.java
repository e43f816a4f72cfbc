/*
 * Computes the median price line for a symbol from its OHLC series through MedianPrice2 and, by
 * default, draws it in the first chart panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class MedianPrice extends Indicator2 {

	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();

		ChartPanel primaryPanel = chart.getChartPanels().panels.get(0);

		title = "Median Price";
		params = new ArrayList();		
		params.add(new IndicatorParam("Symbol", symbol));

		params.add(IndicatorParam.panelParam("Panel", primaryPanel));
		
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}

	@Override
	public void calculate() {
		// Update label
		this.name = "Median Price";
		String symbol = this.getParam("Symbol").value.toString();
		ValueSeries close_value_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		int total_count = close_value_series.count();

		MedianPrice2 new_indicator = new MedianPrice2(total_count);

		// Fill source series
		this.addSeries(symbol, new_indicator);
		new_indicator.recalculate();
		// A first calculated index of 0 keeps every computed point with none replaced by NaN; the
		// close series supplies the dates and the length check.
		fillResults(new_indicator, 0, close_value_series);
		// Repaint
		attachToPanel();
	}
};
