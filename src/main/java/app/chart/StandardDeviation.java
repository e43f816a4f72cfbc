/*
 * Standard deviation band line for one series, calculated by StandardDeviation2. initParameters
 * stores the defaults by name, and calculate reads them back, configures the calculator and passes
 * its output to the chart.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class StandardDeviation extends Indicator2 {
	@Override
	public final void initParameters() {
		this.title = "Standard Deviation";
		
		final Series srcSeries = this.chart.getMasterDataSerie();
		// No panel is chosen here, unlike the moving averages, which place themselves on panel 0.
		final ChartPanel aPanel = null;
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", srcSeries));
		this.params.add(new IndicatorParam("Period", 14));
		this.params.add(new IndicatorParam("StandardDev", 2));
		this.params.add(IndicatorParam.intParam("MA Type", 1));
		this.params.add(IndicatorParam.panelParam("Panel", aPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final int period = (Integer)this.getParam("Period").value;
		final int deviations = (Integer)this.getParam("StandardDev").value;
		// The MA Type value is passed on as the calculator's smoothingPeriod, and getMaTypeName
		// turns it into text for the name.
		final int smoothing = (Integer)this.getParam("MA Type").value;
		
		this.name = String.format("Std Div(%d, %d, %s)", period, deviations, this.getMaTypeName(smoothing));
		
		final Series srcSeries = (Series)this.getParam("Series").value;
		
		final int count = srcSeries.count();
		
		final StandardDeviation2 ct = new StandardDeviation2(count);
		this.fillFromSeries(srcSeries, ct, "Source");
		ct.period = period;
		ct.smoothingPeriod = smoothing;
		ct.deviations = deviations;
		ct.recalculate();
		// The first period bars are left out of the result, 14 by default.
		this.fillResults(ct, period, srcSeries);
		
		this.attachToPanel();
	}
}
