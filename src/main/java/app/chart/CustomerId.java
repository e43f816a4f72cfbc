package app.chart;

/**
 * Plain holder; username and password stay null until assigned.
 */
public final class CustomerId {

	public String username = null;
	public String password = null;
	public long id;


}
