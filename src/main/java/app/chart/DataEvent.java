/*
 * Event record tying an instrument and a series to a type and a series id.
 */
package app.chart;

public final class DataEvent {
	public Instrument owner;
	public DataSeries2 handler;
	public int type;
	public int seriesId;
	public final int slotA = 0;
	public final int slotB = 1;
	public final int slotC = 2;
	public final int slotD = 3;
}
