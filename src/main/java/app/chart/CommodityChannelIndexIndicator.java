/*
 * Computes the commodity channel index through MomentumFactory. After the base recalculation it
 * requires Open, High, Low and Close in inputs and a period that is neither 0 nor above maxPeriod.
 * On success it passes the whole input collection, not a single series, with the name Indicator.
 */
package app.chart;

import android.util.Log;

public final class CommodityChannelIndexIndicator extends IndicatorBase {

	public int period;

	public CommodityChannelIndexIndicator(int index) {
		super(index);
	}

	@Override
	public final void recalculate() {
		super.recalculate();

		if (this.inputs.get("Open") == null) {
			Log.e("TACommodityChannelIndex", "Data series 'Open' not found.");
			return;
		}

		if (this.inputs.get("High") == null) {
			Log.e("TACommodityChannelIndex", "Data series 'High' not found.");
			return;
		}

		if (this.inputs.get("Low") == null) {
			Log.e("TACommodityChannelIndex", "Data series 'Low' not found.");
			return;
		}

		if (this.inputs.get("Close") == null) {
			Log.e("TACommodityChannelIndex", "Data series 'Close' not found.");
			return;
		}

		int periodValue = this.period;
		if (periodValue == 0 || periodValue > maxPeriod) {
			Log.e("TACommodityChannelIndex", "Invalid period value " + periodValue);
			return;
		}

		MomentumFactory mf = new MomentumFactory();
		this.output = mf.commodityChannelIndex(this.state, this.inputs, periodValue, "Indicator");
	}
}
