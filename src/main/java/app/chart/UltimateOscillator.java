/*
 * Configures and computes an Ultimate Oscillator from a symbol's OHLCV data. initParameters
 * registers the symbol, three cycle lengths, panel, color and line width, and calculate reads them
 * back by name, so initParameters must have run first. The computation itself happens in
 * UltimateOscillator2; this class configures it and passes the result to fillResults and
 * attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class UltimateOscillator extends Indicator2 {

	@Override
	public final void initParameters() {
		// Default symbol
		String defSymbol = chart.getMasterSymbol();

		this.title = "Ultimate Oscillator";

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", defSymbol));
		this.params.add(new IndicatorParam("Cycle1", 7));
		this.params.add(new IndicatorParam("Cycle2", 14));
		this.params.add(new IndicatorParam("Cycle3", 28));
		// The panel default here is null, while the moving-average indicators default to the first
		// chart panel.
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		// The names given to getParam must match those registered in initParameters, and each
		// cycle must hold an Integer or the cast throws.
		int maPeriod1 = (Integer) this.getParam("Cycle1").value;
		int maPeriod2 = (Integer) this.getParam("Cycle2").value;
		int maPeriod3 = (Integer) this.getParam("Cycle3").value;

		this.name = String.format("Ultimate Osc (%d, %d, %d)", maPeriod1, maPeriod2, maPeriod3);

		String selectSymbol = this.getParam("Symbol").value.toString();

		ValueSeries src = this.chart.findOhlcvSeries(selectSymbol, PriceField.OHLCV);
		int sourceCount = src.count();
		
		UltimateOscillator2 result = new UltimateOscillator2(sourceCount);

		this.addSeries(selectSymbol, result);
		
		result.firstCycle = maPeriod1;
		result.secondCycle = maPeriod2;
		result.thirdCycle = maPeriod3;
		
		result.recalculate();
		
		// The largest of the three cycles goes to fillResults; the defaults 7, 14 and 28 give 28.
		this.fillResults(result, Math.max(maPeriod1, Math.max(maPeriod2, maPeriod3)), src);

		this.attachToPanel();
	}
}
