package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Single-series indicator, using the master data series by default. A null Panel default means it
 * is placed in a new panel.
 */
public final class MomentumOscillator extends Indicator2 {

	@Override
	public void initParameters() {
		// by default, the source series is the data series from main panel for most price values
		title = "Momentum Oscillator";
		Series master_series = chart.getMasterDataSerie();

		params = new ArrayList();		
		params.add(IndicatorParam.seriesParam("Series", master_series));
		params.add(new IndicatorParam("Period",14));
		
		ChartPanel preselectedPanel = null;
		params.add(IndicatorParam.panelParam("Panel", preselectedPanel));
		
		params.add(IndicatorParam.colorParam("Color", Color.RED));
		params.add(new IndicatorParam("Line Width",2.0F));
		}

	@Override
	public void calculate() {
		// Update label
		int period = (Integer)(this.getParam("Period").value);
		this.name = String.format("Momentum Osc(%d)", period);
		Series my_series = (Series)this.getParam("Series").value;
		int barCount = my_series.count();

		MomentumOscillator2 new_indicator = new MomentumOscillator2(barCount);
		// Fill source series
		fillFromSeries (my_series, new_indicator, "Source");
		// calculate blanks the first period + 1 points. With the default 14, indices 0..14 are NaN.
		new_indicator.period = period;
		// Update calculated values
		new_indicator.recalculate();
		// Repaint
		fillResults(new_indicator, period + 1,my_series);
		attachToPanel();
	}
};
