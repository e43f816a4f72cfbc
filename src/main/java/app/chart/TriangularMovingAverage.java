/*
 * Triangular moving average line for one series, on the chart's first panel. calculate feeds the
 * series into a TriangularMovingAverage2 with the chosen period and passes its output on for
 * plotting.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class TriangularMovingAverage extends Indicator2 {
	@Override
	public final void initParameters() {
		this.title = "Triangular Moving Average";
		
		final Series srcSeries = this.chart.getMasterDataSerie();
		// The line goes on the chart's first panel.
		final ChartPanel aPanel = this.chart.getChartPanels().panels.get(0);
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 14));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final int period = (Integer)this.getParam("Period").value;
		
		this.name = String.format("TMA(%d)", period);
		
		final Series srcSeries = (Series)this.getParam("Series").value;
		
		final int count = srcSeries.count();
		
		final TriangularMovingAverage2 ct = new TriangularMovingAverage2(count);
		this.fillFromSeries(srcSeries, ct, "Source");
		ct.period = period;
		ct.recalculate();
		// Twice the period is left out at the start, 28 bars by default.
		this.fillResults(ct, (period * 2), srcSeries);
		
		this.attachToPanel();
	}
}
