/*
 * TRIX line for one series, with no panel chosen by default. calculate loads the series into a
 * TrueRangeIndex calculator, applies the period, recalculates, and plots the result.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class Trix extends Indicator2 {
	@Override
	public final void initParameters() {
		this.title = "TRIX";
		
		final Series srcSeries = this.chart.getMasterDataSerie();
		final ChartPanel aPanel = null;
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 8));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final int period = (Integer)this.getParam("Period").value;
		
		this.name = String.format("TRIX(%d)", period);
		
		final Series srcSeries = (Series)this.getParam("Series").value;
		
		final int count = srcSeries.count();
		
		final TrueRangeIndex ct = new TrueRangeIndex(count);
		this.fillFromSeries(srcSeries, ct, "Source");
		ct.period = period;
		ct.recalculate();
		// Leaves out four times the period at the start, 32 bars with the default of 8.
		this.fillResults(ct, (period * 4), srcSeries);
		
		this.attachToPanel();
	}
}
