/*
 * Holds the state shared by client sessions: the ChannelHandler, a scheduled task, the
 * last-activity time and status flags, plus the run, initialise and enqueue hooks that subclasses
 * supply.
 */
package app.chart;

public abstract class ClientSession implements Runnable {

	protected ChannelHandler connection;
	protected ScheduledTask task;
	protected boolean stopped;
	public long lastActivity;
	public boolean connected;
	public boolean idle;
	protected boolean closed;

	public ClientSession() {
		this.stopped = false;
		this.idle = false;
		this.closed = false;
	}

	public void setConnection(final ChannelHandler connection) {
		this.connection = connection;
	}

	public abstract void run();

	public abstract void initialise();

	public abstract void enqueue(String s);

	/**
	 * Drops the closed channel, so later sends wait in the outbox for the next connection.
	 */
	public void reset() {
		connection = null;
	}

	public boolean isConnected() {
		// Expects a connection to be set; it reports whether that connection has buffered lines.
		return connection.hasLine();
	}

}
