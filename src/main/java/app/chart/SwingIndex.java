/*
 * Swing Index for a symbol's OHLCV data, using a single limit-move setting. calculate reads that
 * Float setting into a SwingIndex2, recalculates it, and plots the result from the first bar.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class SwingIndex extends Indicator2 {
	@Override
	public final void initParameters() {
		final String symbol = this.chart.getMasterSymbol();
		
		this.title = "Swing Index";
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", symbol));
		this.params.add(new IndicatorParam("LimitMoveValue", 12.0f));
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final float limitMoveValue = (Float)this.getParam("LimitMoveValue").value;
		
		// %f prints six decimals, so the default name reads "Swing Idx(12.000000)".
		this.name = String.format("Swing Idx(%f)", limitMoveValue);
		
		final String symbol = this.getParam("Symbol").value.toString();
		final ValueSeries symbolSeries = this.chart.findOhlcvSeries(symbol, PriceField.DEFAULT);
		final int count = symbolSeries.count();
		
		final SwingIndex2 ct = new SwingIndex2(count);
		this.addSeries(symbol, ct);
		ct.limitMoveValue = limitMoveValue;
		ct.recalculate();
		// Zero leading bars are left out.
		this.fillResults(ct, 0, symbolSeries);
		
		this.attachToPanel();
	}
}
