/*
 * Builds Bollinger bands around a single input series. After the base recalculation it validates
 * the period, the deviation count and the moving-average type held in shift. It then takes the
 * first series of inputs and hands them all to BandFactory. The output names list median, top and
 * bottom in that order.
 */
package app.chart;

import android.util.Log;

public final class BollingerBandsIndicator2 extends IndicatorBase {

	public int period;
	public float deviations;
	public int shift;

	public BollingerBandsIndicator2(int index) {
		super(index);
	}

	@Override
	public final String[] getOutputNames() {
		return new String[]{"Bollinger Band Median", "Bollinger Band Top", "Bollinger Band Bottom"};
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TABollingerBands", "Invalid period value " + periodValue);
			return;
		}

		float deviationsValue = this.deviations;
		// Both ends are inclusive, so 0 and 10 standard deviations are accepted.
		if (deviationsValue < 0 || deviationsValue > 10) {
			Log.e("TABollingerBands", "Invalid Standard Deviations value " + deviationsValue + ". Value should be in [0..10] range");
			return;
		}

		int shiftValue = this.shift;
		// shift is read as a moving-average type id; an id that fails the check ends the call
		// before output is assigned.
		if (!this.isValidMovingAverageType(shiftValue)) return;

		// getName returns the name of the collection's first series, so this lookup fetches that
		// first series.
		DataSeries ds = this.inputs.get(this.inputs.getName());

		BandFactory bf = new BandFactory();
		this.output = bf.bollingerBands(this.state, ds, periodValue, deviationsValue, shiftValue);
	}
}
