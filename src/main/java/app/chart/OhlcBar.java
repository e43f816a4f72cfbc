/*
 * Plain price bar with float open, high, low and close, volume starting at 0, and a Joda time the
 * constructor leaves null.
 */
package app.chart;

import org.joda.time.DateTime;

public final class OhlcBar {
	public DateTime time;
	public float high;
	public float low;
	public float open;
	public float close;
	public long volume;

	public OhlcBar(float open, float high, float low, float close) {
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = 0;
	}

}
