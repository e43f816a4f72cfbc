/*
 * ChartCallback that answers each refresh by calling ChartView.redraw on the view it was given.
 */
package app.chart;

import com.mfinance.android.chart.view.ChartView;

public final class ChartViewRefresher implements ChartCallback {

	final ChartView chartView;
	
	public ChartViewRefresher(ChartView view) {
		chartView = view;
	}

	@Override
	public final void onRefresh() {
		ChartView.redraw(chartView); 
	}
	
}
