/*
 * Computes a Keltner channel for a symbol as two result series, each with its own color and line
 * width parameter. calculate feeds the symbol's OHLC series into a KeltnerChannel2, sets period,
 * multiplier and MA type, recalculates, and hands the outputs to the base class. The three
 * overrides below are then called while naming series and building plots; index 0 maps to the Top
 * parameters and 1 to the Bottom ones.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class KeltnerChannel extends Indicator2 {

	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		
		title = "Keltner Channel";
		params = new ArrayList();

		params.add(new IndicatorParam("Symbol", symbol));
		params.add(new IndicatorParam("Period",14));
		params.add(new IndicatorParam("Shift",1.1F));
		// MA type 1 appears as "SMA" in the label through getMaTypeName.
		params.add(IndicatorParam.intParam("MA Type", 1));
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));

		params.add(IndicatorParam.colorParam("Top Color", Color.RED));
		params.add(new IndicatorParam("Top Line Width",2.0F));
		params.add(IndicatorParam.colorParam("Bottom Color", Color.GREEN));
		params.add(new IndicatorParam("Bottom Line Width",2.0F));
		}
	@Override
	public void calculate() {
		// Update label
		int period = (Integer) this.getParam("Period").value;
		float multiplier = (Float) this.getParam("Shift").value;
		int maType = (Integer) this.getParam("MA Type").value;

		// With the defaults the label reads "Keltner Channel(14, 1.100000, SMA)", since %f prints
		// six decimals.
		this.name = String.format("Keltner Channel(%d, %f, %s)", period, multiplier, Indicator2.getMaTypeName(maType));
		String symbol = this.getParam("Symbol").value.toString();
		ValueSeries close_value_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		int total_count = close_value_series.count();

		KeltnerChannel2 new_indicator = new KeltnerChannel2(total_count);

		// Fill source series
		this.addSeries(symbol, new_indicator);
		new_indicator.period = period;
		new_indicator.multiplier = multiplier;
		new_indicator.maType = maType;
		new_indicator.recalculate();

		// Both lines are NaN below index period + 1; with the default 14, indices 0 to 14 are
		// blank.
		fillResults(new_indicator, period + 1,close_value_series);
		// Repaint
		attachToPanel();
	}

	@Override
	protected final int getPlotColor(int aPlotIndex) {
		String key = "";
		switch (aPlotIndex) {
			case 0:
				key ="Top Color";
				break;
			case 1:
				key = "Bottom Color";
				break;
			default:
				Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
				// Any index other than 0 or 1 logs and yields color 0.
				return 0;
		}
		return (int)(this.getParam(key).value);
	}
	@Override
	protected final float getPlotLineWidth(int aPlotIndex) {
		String key = "";
		switch (aPlotIndex) {
			case 0:
				key ="Top Line Width";
				break;
			case 1:
				key = "Bottom Line Width";
				break;
			default:
				Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
				return 0;
		}
		return (float)(this.getParam(key).value);
	}
	@Override
	protected final String getSeriesName(int aSeriesIndex)
	{
		String subname = "";
		switch (aSeriesIndex) {
			case 0:
				subname = ".Top";
				break;
			case 1:
				subname = ".Bottom";
				break;
			default:
				Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
				return "";
		}

		// Series names are the label plus ".Top" or ".Bottom"; an out-of-range index yields an
		// empty name.
		return this.name + subname;
	}
};
