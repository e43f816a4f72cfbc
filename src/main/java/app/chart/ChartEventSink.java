package app.chart;

/**
 * The chart's price alert listener.
 */
public interface ChartEventSink {
}
