/*
 * Computes a Weighted Close line from a symbol's OHLCV data. initParameters registers the symbol,
 * defaulting to the chart's master symbol, and the first chart panel. calculate looks up that
 * symbol's OHLCV series, registers WeightedClose2 through addSeries, recalculates it and passes it
 * on.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class WeightedClose extends Indicator2 {

	@Override
	public final void initParameters() {

		this.title = "Weighted Close";

		// Default symbol
		String defSymbol = chart.getMasterSymbol();
		// Default panel
		ChartPanel defPanel = chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", defSymbol));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		this.name = "Weighted Close";

		String selectSymbol = this.getParam("Symbol").value.toString();

		ValueSeries src = this.chart.findOhlcvSeries(selectSymbol, PriceField.OHLCV);
		int sourceCount = src.count();
		
		WeightedClose2 result = new WeightedClose2(sourceCount);

		this.addSeries(selectSymbol, result);
		
		result.recalculate();
		
		// There is no period parameter, so 0 is passed to fillResults.
		this.fillResults(result, 0, src);

		this.attachToPanel();
	}

}
