package app.chart;

/// <summary>
/// Holds a reference to the chart view.
/// </summary>
public final class ChartHolder {
	ChartView2 chart;
	
	public ChartHolder(ChartView2 chart) {
		this.chart = chart;
	}
}
