/*
 * Builds a Variable Moving Average over a chosen series. initParameters defaults the series to the
 * chart's master series and the panel to the first chart panel. calculate copies the source into
 * VariableMovingAverage2 under the name Source, sets the period, recalculates, then hands the
 * result to fillResults and attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class VariableMovingAverage extends Indicator2 {

	@Override
	public final void initParameters() {

		this.title = "Variable Moving Average";

		Series defSerie = chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 14));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		int period = (Integer) this.getParam("Period").value;

		this.name = String.format("VMA(%d)", period);

		Series sourceSerie = (Series) this.getParam("Series").value;
		int sourceCount = sourceSerie.count();
		
		VariableMovingAverage2 result = new VariableMovingAverage2(sourceCount);

		this.fillFromSeries(sourceSerie, result, "Source");
		result.period = period;
		result.recalculate();
		// Twice the period goes to fillResults, so 14 gives 28.
		this.fillResults(result, period * 2, sourceSerie);

		this.attachToPanel();

	}

}
