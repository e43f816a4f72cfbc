package app.chart;

/**
 * Plain holder; key and value stay null until assigned.
 */
public final class CustomerId {

	public String key = null;
	public String value = null;
	public long timestamp;


}
