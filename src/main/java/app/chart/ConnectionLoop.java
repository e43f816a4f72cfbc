package app.chart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

/**
 * Maintains the connection to the server and drives the protocol client.
 */
public final class ConnectionLoop implements Runnable{

	String host;
	int port;
	public ProtocolClient client;
	Selector selector;
	volatile boolean stopped = false;

	public ConnectionLoop(ClientListener traderListener, String host, int port) {
		// This JVM-wide property is read when the address classes first initialise, so it only
		// takes effect if set before that.
		System.setProperty("java.net.preferIPv6Addresses", "false");

		this.host = host;
		this.port = port;
		this.client = new ProtocolClient(traderListener);
	}

	private ChannelHandler connect(InetSocketAddress endpoint, ClientSession session) {
		try {

			NioConnection handler = new NioConnection(endpoint, selector);
			// The session is bound and initialised only when a channel exists; any failure returns
			// null and the loop tries again.
			if (handler.socketChannel != null) {
				session.setConnection(handler);
				session.lastActivity = System.currentTimeMillis();
				session.initialise();
			}
			return handler;

		} catch (Exception e) {

			return null;
		}
	}

	@Override
	public final void run() {

		stopped = false;

		try {

			selector = Selector.open();

		} catch (Exception e) {
		}

		while (!stopped) {

			try {

				if (!client.connected)
					connect(new InetSocketAddress(host, port), client);

				// The 500 ms timeout bounds how long a stop request or a reconnect attempt waits.
				if (selector.select(500) <= 0){
					continue;
				}

				Set s = selector.selectedKeys();
				SelectionKey[] keys = (SelectionKey[]) s.toArray(new SelectionKey[s.size()]);
				// The selector never removes selected keys itself, so the set is copied and then
				// cleared before handling.
				s.clear();

				for (int i = 0 ; i < keys.length ; ++i) {
					try {
						SelectionKey key = keys[i];

						if (key.isReadable()) {

							final ChannelHandler c = (ChannelHandler) key.attachment();

							try {
								int bytes = c.read();
								if (bytes > 0) {
									c.process();
								}
							} catch (Exception e) {
								// read failures are ignored
							}
						}

						// Buffered lines are parsed after every ready key, even if this key had
						// nothing to read.
						client.lastActivity = System.currentTimeMillis();
						client.run();

						if ((key.isWritable())) {
							final ChannelHandler c = (ChannelHandler) key.attachment();
							try {
								key.readyOps();
								c.flush();
							} catch (IOException e){
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
					}
				}

			} catch (IOException e) {
			}
		}

		try {
			selector.close();
		} catch (Exception e1) {

			e1.printStackTrace();
		}
	}

	public final void stop() {
		stopped = true;
		ProtocolClient client = this.client;
		if (client.connection != null) client.connection.close();
		client.reset();
		client.connected = false;
	}
}
