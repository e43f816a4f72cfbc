package app.chart;

import android.util.Log;

/**
 * Recomputes output from the High, Low and Close series. Any failed check below logs and returns,
 * leaving the previous output in place.
 */
public final class WilliamsPercentRLine extends IndicatorBase {
	public int period;

	public WilliamsPercentRLine(int id) {
		super(id);
	}

	@Override
	public final void recalculate() {
		super.recalculate();
		if (this.inputs.get("High") == null) {
			Log.e("TAWilliamsPctR", "Data series 'High' not found.");
			return;
		}
		if (this.inputs.get("Low") == null) {
			Log.e("TAWilliamsPctR", "Data series 'Low' not found.");
			return;
		}
		if (this.inputs.get("Close") == null) {
			Log.e("TAWilliamsPctR", "Data series 'Close' not found.");
			return;
		}
		int i = this.period;
		// A period of 0, or one above maxPeriod, is rejected before the indicator is computed.
		if ((i == 0) || (i > this.maxPeriod)) {
			String s = "Invalid Period value ";
			String str = s + i + "";
			Log.e("TAWilliamsPctR", str);
			return;
		}
		new TechnicalIndicators();
		SeriesCursor series = this.state;
		SeriesCollection inputSeries = this.inputs;
		int j = this.period;
		String label = "Indicator";
		this.output = TechnicalIndicators.williamsPercentR(series, inputSeries, j, label);
	}
}
