/*
 * Computes a MACD histogram for a symbol and draws it as a filled baseline plot instead of the
 * base class's area or scatter plot. calculate feeds the symbol's OHLC series into a MACDHistogram
 * through addSeries, sets the signal period and both cycles, recalculates and fills one result
 * series. attachToPanel then calls the createPlot override for that series.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class MacdHistogram extends Indicator2 {
	/*
		Moving Average Convergence Divergence Histogram. 
	*/

	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		title = "MACD Histogram";
		params = new ArrayList();

		params.add(new IndicatorParam("Symbol", symbol));
		params.add(new IndicatorParam("SignalPeriod",13));
		params.add(new IndicatorParam("ShortCycle",13));
		params.add(new IndicatorParam("LongCycle",26));
		
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));

		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}
	@Override
	public void calculate() {
		// Update label
		int period = (Integer) this.getParam("SignalPeriod").value;
		int shortCycle = (Integer) this.getParam("ShortCycle").value;
		int longCycle = (Integer) this.getParam("LongCycle").value;

		this.name = String.format("MACD Histogram(%d, %d, %d)", longCycle, shortCycle, period);
		String symbol = this.getParam("Symbol").value.toString();
		ValueSeries close_value_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		int total_count = close_value_series.count();

		MACDHistogram new_indicator = new MACDHistogram(total_count);

		// Fill source series
		this.addSeries(symbol, new_indicator);
		new_indicator.period = period;
		new_indicator.longCycle = longCycle;
		new_indicator.shortCycle = shortCycle;
		new_indicator.recalculate();

		// Values before index long + short + 1 are NaN; with the defaults 26 + 13 + 1 = 40,
		// indices 0 to 39 are blank.
		fillResults(new_indicator, longCycle + shortCycle + 1, close_value_series);

		attachToPanel();
	}

	@Override
	public final BaseSeries createPlot(Series some_source_series, Series sourceSeries, int plotIndex) {
		BaselineSeries new_plot_series;
		// The plot draws the result values against the first master data series, which
		// attachToPanel passes in as the time source.
		new_plot_series = new BaselineSeries(some_source_series, sourceSeries);
		new_plot_series.setChart(panel);
		new_plot_series.visible = false;
		FillStyle fill_style;
		fill_style = new FillStyle(FillType.SOLID);
		// Fill and outline share the Color parameter. Only index 0 resolves in the inherited
		// getPlotColor; other indices give 0.
		fill_style.solidColor = getPlotColor(plotIndex);
		LineStyle plot_style = new LineStyle(getPlotColor(plotIndex),getPlotLineWidth(plotIndex));
		new_plot_series.fillGradient = fill_style;
		new_plot_series.setDefaultStyle(plot_style);
		return new_plot_series;
	}
};
