/*
 * Computes MACD over a chosen series as two result series, the MACD line and its signal line, each
 * with its own color and width parameter. calculate copies the series into a MACD object, sets its
 * signal period, cycles and signal MA type, and recalculates. It then fills the results with a
 * later start for the signal. The overrides map plot index 0 to the MACD parameters and 1 to the
 * Signal ones; the base class calls them while naming series and building plots.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class Macd extends Indicator2 {
	/*
		 Moving Average Convergence Divergence.
	*/

	@Override
	public void initParameters() {
		// by default, the source series is the data series from main panel for most price values
		Series master_series = chart.getMasterDataSerie();
		title = "MACD";

		params = new ArrayList();
		params.add(IndicatorParam.seriesParam("Series", master_series));
		params.add(new IndicatorParam("SignalPeriod",12));
		params.add(new IndicatorParam("ShortCycle",12));
		params.add(new IndicatorParam("LongCycle",26));						
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));
		params.add(IndicatorParam.intParam("MA Type", 1));

		params.add(IndicatorParam.colorParam("MACD Color", Color.rgb(180, 0, 0)));
		params.add(new IndicatorParam("MACD Line Width",2.0F));		
		params.add(IndicatorParam.colorParam("Signal Color", Color.rgb(0, 180, 0)));						
		params.add(new IndicatorParam("Signal Line Width",2.0F));
	}
	@Override
	public void calculate() {
		// Update label
		int period = (Integer) this.getParam("SignalPeriod").value;
		int shortCycle = (Integer) this.getParam("ShortCycle").value;
		int longCycle = (Integer) this.getParam("LongCycle").value;
		int maType = (Integer) this.getParam("MA Type").value;

		// With the defaults the label reads "MACD (26, 12, 12, SMA)": long cycle first, then short
		// cycle, then signal period.
		this.name = String.format("MACD (%d, %d, %d, %s)", longCycle, shortCycle, period, Indicator2.getMaTypeName(maType));

		Series my_series = (Series)this.getParam("Series").value;
		int barCount = my_series.count();

		MACD new_indicator = new MACD(barCount);

		fillFromSeries (my_series, new_indicator, "Source");

		new_indicator.period = period;
		new_indicator.longCycle = longCycle;
		new_indicator.shortCycle = shortCycle;
		new_indicator.signalMaType = maType;
		// Update calculated values
		new_indicator.recalculate();
		// Signal series starts later than the MACD line
		fillResultSeries(new_indicator, Math.max(longCycle, shortCycle), (int)(Math.max(longCycle, shortCycle) * 2.25f), my_series);
		// By here the MACD line is NaN below index max(long, short), 26 by default, and the signal
		// is NaN below (int)(26 * 2.25) = 58.
		attachToPanel();
		}

	@Override
	protected final int getPlotColor(int aPlotIndex) {
		String key = "";
		switch (aPlotIndex) {
			case 0:
				key ="MACD Color";
				break;
			case 1:
				key = "Signal Color";
				break;
			default:
				Log.e("SCXMACDIndicator", "aPlot index is out of range");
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
				key ="MACD Line Width";
				break;
			case 1:
				key = "Signal Line Width";
				break;
			default:
				Log.e("SCXMACDIndicator", "aPlot index is out of range");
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
				subname = ".MACD";
				break;
			case 1:
				subname = ".Signal";
				break;
			default:
				Log.e("SCXMACDIndicator", "aPlot index is out of range");
				// An out-of-range index gives an empty series name, where the base class returns
				// null.
				return "";		
		}

		return this.name + subname;
	}	
};
