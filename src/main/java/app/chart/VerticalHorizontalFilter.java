/*
 * Computes a Vertical Horizontal Filter over a chosen series. calculate reads the period and
 * series registered by initParameters, fills VerticalHorizontalFilter2 from the source,
 * recalculates it and passes it to fillResults and attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class VerticalHorizontalFilter extends Indicator2 {

	@Override
	public final void initParameters() {

		this.title = "Vertical Horizontal Filter";

		Series defSerie = chart.getMasterDataSerie();

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("Period", 14));
		// The panel default is null here, whereas the moving-average indicators default to the
		// first panel.
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		int period = (Integer) this.getParam("Period").value;

		this.name = String.format("Ver Hor Filter(%d)", period);

		Series sourceSerie = (Series) this.getParam("Series").value;
		int sourceCount = sourceSerie.count();
		
		VerticalHorizontalFilter2 result = new VerticalHorizontalFilter2(sourceCount);

		this.fillFromSeries(sourceSerie, result, "Source");
		
		result.period = period;
		result.recalculate();
		
		// Unlike the smoothing indicators, the period itself is passed rather than twice it, so 14
		// stays 14.
		this.fillResults(result, period, sourceSerie);

		this.attachToPanel();
	}

}
