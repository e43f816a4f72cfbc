/*
 * Computes a Volume Oscillator from a chosen series using a short term, a long term and a
 * points-or-percent switch. calculate reads the three values by name, copies the source into
 * VolumeOscillator2, sets them before recalculate and passes the result to fillResults and
 * attachToPanel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class VolumeOscillator extends Indicator2 {

	@Override
	public final void initParameters() {

		this.title = "Volume Oscillator";

		Series defSerie = chart.getMasterDataSerie();

		this.params = new ArrayList<IndicatorParam>();
		this.params.add(IndicatorParam.seriesParam("Series", defSerie));
		this.params.add(new IndicatorParam("ShortTerm", 9));
		this.params.add(new IndicatorParam("LongTerm", 21));
		// No default value is given here, yet calculate casts this parameter's value to Boolean,
		// so it must hold a Boolean before calculate runs.
		this.params.add(new IndicatorParam("Points Or Percent"));
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("Color", Color.RED));
		this.params.add(new IndicatorParam("Line Width", 2.0f));
	}

	@Override
	public final void calculate() {

		int shortTerm = (Integer) this.getParam("ShortTerm").value;
		int longTerm = (Integer) this.getParam("LongTerm").value;
		boolean scale = (Boolean)this.getParam("Points Or Percent").value; 

		// true yields Ptc and false yields Pt in the display name, for example Vol Osc(9, 21, Pt).
		String scaleName = scale ? "Ptc" : "Pt";

		this.name = String.format("Vol Osc(%d, %d, %s)", shortTerm, longTerm, scaleName);

		Series src = (Series) this.getParam("Series").value;
		int sourceCount = src.count();
		
		VolumeOscillator2 result = new VolumeOscillator2(sourceCount);

		this.fillFromSeries(src, result, "Source");
		
		result.longTerm = longTerm;
		result.shortTerm = shortTerm;
		// The same switch sets useSecondSeries in the engine.
		result.useSecondSeries = scale;
		result.recalculate();
		
		// The longer term goes to fillResults, so 9 and 21 give 21.
		this.fillResults(result, Math.max(longTerm, shortTerm), src);

		this.attachToPanel();

	}

}
