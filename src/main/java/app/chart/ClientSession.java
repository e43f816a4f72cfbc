package app.chart;

public abstract class ClientSession implements Runnable {

	protected ChannelHandler connection;
	protected ScheduledTask task;
	protected boolean stopped;
	public long lastActive;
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

	public abstract void process();

	public boolean isConnected() {
		return connection.hasLine();
	}

}
