/*
 * Typical price line for a symbol's OHLCV data, drawn on the chart's first panel. calculate
 * attaches the symbol's series to a TypicalPrice2, recalculates, and plots from the first bar,
 * since no period is involved.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class TypicalPrice extends Indicator2 {
	@Override
	public final void initParameters() {
		final String symbol = this.chart.getMasterSymbol();
		// Fails if the chart has no panels yet.
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		
		this.title = "Typical Price";
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", symbol));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		this.name = "Typical Price";
		
		final String symbol = this.getParam("Symbol").value.toString();
		final ValueSeries symbolSeries = this.chart.findOhlcvSeries(symbol, PriceField.DEFAULT);
		final int count = symbolSeries.count();
		
		final TypicalPrice2 ct = new TypicalPrice2(count);
		this.addSeries(symbol, ct);
		ct.recalculate();
		this.fillResults(ct, 0, symbolSeries);
		
		this.attachToPanel();
	}
}
