/*
 * True range line for a symbol's OHLCV data, with no period setting. calculate attaches the
 * symbol's series to a TrueRange2, recalculates it, and plots every bar.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class TrueRange extends Indicator2 {
	@Override
	public final void initParameters() {
		final String symbol = this.chart.getMasterSymbol();
		
		this.title = "True Range";
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", symbol));
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		// The name is fixed because there are no parameters to show in it.
		this.name = "TR";
		
		final String symbol = this.getParam("Symbol").value.toString();
		final ValueSeries symbolSeries = this.chart.findOhlcvSeries(symbol, PriceField.DEFAULT);
		final int count = symbolSeries.count();
		
		final TrueRange2 ct = new TrueRange2(count);
		this.addSeries(symbol, ct);
		ct.recalculate();
		this.fillResults(ct, 0, symbolSeries);
		
		this.attachToPanel();
	}
}
