/*
 * Client session that owns a Timer and four ByteBuffer slots and passes line reads and sends
 * straight to its ChannelHandler. stop() marks the session closed and stopped, and cancels the
 * timer only when a task has been set.
 */
package app.chart;

import java.nio.ByteBuffer;
import java.util.Timer;

public abstract class ClientBase extends ClientSession implements Runnable {
	
	protected Timer timer;
	protected ByteBuffer[] buffers;
	protected int bufferIndex;

	public ClientBase() {
		super();
		this.timer = new Timer();
		this.buffers = new ByteBuffer[4];
		this.bufferIndex = 0;
	}

	public final void stop() {
		if (!closed) {
			closed = true;
		}
		try {
			if (task != null) {
				timer.cancel();
			}
			stopped = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setConnection(final ChannelHandler connection) {
		this.connection = connection;
	}

	public final String readLine() {
		return connection.readLine();
	}

	public void send(final String stream) {
		connection.writeLine(stream);
	}

	@Override
	public final boolean isConnected() {
		// With no connection this reports false; otherwise it reports whether the connection holds
		// received lines.
		if (connection == null) {
			return false;
		}
		return connection.hasLine();
	}
}
