/*
 * Computes the Mass Index for a symbol. calculate feeds the symbol's OHLC series into a MassIndex2
 * with the chosen period, recalculates, and fills one result series aligned with the close series.
 * It then attaches that series to a panel, a new one by default.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class MassIndex extends Indicator2 {

	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		
		title = "Mass Index";
		params = new ArrayList();

		params.add(new IndicatorParam("Symbol", symbol));
		params.add(new IndicatorParam("Period",8));
		
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));

		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}
	@Override	
	public void calculate() {
		// Update label
		int period = (Integer)(this.getParam("Period").value);
		this.name = String.format("Mass Idx(%d)", period);
		String symbol = this.getParam("Symbol").value.toString();
		ValueSeries close_value_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		int total_count = close_value_series.count();

		MassIndex2 new_indicator = new MassIndex2(total_count);

		// Fill source series
		this.addSeries(symbol, new_indicator);
		new_indicator.period = period;
		new_indicator.recalculate();

		// Values before period * 3 are NaN; with the default 8, indices 0 to 23 are blank.
		fillResults(new_indicator, period * 3, close_value_series);
		// Repaint
		attachToPanel();
	}
};
