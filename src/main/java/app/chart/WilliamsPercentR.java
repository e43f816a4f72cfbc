/*
 * Computes Williams %R from a symbol's OHLCV data over a period. calculate reads the symbol and
 * period registered by initParameters, registers WilliamsPercentRLine through addSeries, sets the
 * period before recalculate and passes the result to fillResults and attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

	public final class WilliamsPercentR extends Indicator2 {

		@Override
		public final void initParameters() {
			// Default symbol
			String defSymbol = chart.getMasterSymbol();

			this.title = "Williams %R";

			this.params = new ArrayList<IndicatorParam>();
			this.params.add(new IndicatorParam("Symbol", defSymbol));
			this.params.add(new IndicatorParam("Period", 14));
			this.params.add(IndicatorParam.panelParam("Panel", null));
			this.params.add(IndicatorParam.colorParam("Color", Color.RED));
			this.params.add(new IndicatorParam("Line Width", 2.0f));
		}

		@Override
		public final void calculate() {

			int period = (Integer) this.getParam("Period").value;

			// %% is an escaped percent sign, so period 14 yields Will %R(14).
			this.name = String.format("Will %%R(%d)", period);

			String selectSymbol = this.getParam("Symbol").value.toString();

			ValueSeries src = this.chart.findOhlcvSeries(selectSymbol, PriceField.OHLCV);
			int sourceCount = src.count();
			
			WilliamsPercentRLine result = new WilliamsPercentRLine(sourceCount);

			this.addSeries(selectSymbol, result);
			
			result.period = period;
			result.recalculate();
			
			// Twice the period goes to fillResults, so 14 gives 28.
			this.fillResults(result, period * 2, src);

			this.attachToPanel();

		}

	}
