/*
 * ChartCallback that ignores refresh events; its onRefresh has an empty body.
 */
package app.chart;

import com.mfinance.android.chart.view.ChartView;

public final class EmptyChartCallback implements ChartCallback {

	final ChartView chartView;
	
	public EmptyChartCallback(ChartView view) {
		chartView = view;
	}

	@Override
	public final void onRefresh() {
	}
	
}
