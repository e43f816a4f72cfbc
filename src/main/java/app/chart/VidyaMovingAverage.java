/*
 * Computes a VIDYA moving average from a chosen series with a period and an R2Scale factor.
 * calculate reads both back by name, copies the source into VidyaMovingAverage2, sets both values
 * before recalculate and passes the result to fillResults and attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class VidyaMovingAverage extends Indicator2 {

	@Override
	public final void initParameters() {

		this.title = "VIDYA Moving Average";

		Series defSerie = chart.getMasterDataSerie();
		// Default panel
		ChartPanel defPanel = chart.getChartPanels().panels.get(0);

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 14));
		// 0.65f is a float literal, which calculate relies on when it casts this value to Float.
		this.params.add(new IndicatorParam("R2Scale", 0.65f));
		this.params.add(IndicatorParam.panelParam("Panel", defPanel));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		int period = (Integer) this.getParam("Period").value;
		float r2Scale = (Float) this.getParam("R2Scale").value;

		// %f prints six decimals in the default locale, so the defaults give VIDYA(14, 0.650000)
		// where that locale uses a dot.
		this.name = String.format("VIDYA(%d, %f)", period, r2Scale);

		Series sourceSerie = (Series) this.getParam("Series").value;
		int sourceCount = sourceSerie.count();
		
		VidyaMovingAverage2 result = new VidyaMovingAverage2(sourceCount);

		this.fillFromSeries(sourceSerie, result, "Source");
		
		result.period = period;
		result.r2Scale = r2Scale;
		result.recalculate();
		
		// Twice the period goes to fillResults, so 14 gives 28.
		this.fillResults(result, period * 2, sourceSerie);

		this.attachToPanel();

	}

}
