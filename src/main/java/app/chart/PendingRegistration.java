package app.chart;

/**
 * Registration queued during dispatch; invoke replays it with the same null key.
 */
final class PendingRegistration implements Callback {

	final EventType type;
	
	final Object key;
	
	final Handler2 handler;
	
	final HandlerManager manager;

	
	PendingRegistration(HandlerManager manager, EventType type, Handler2 handler) {

		this.manager = manager;

		this.type = type;
		this.key = null;
		this.handler = handler;
	}

	@Override
	public final void invoke() {
		manager.register(type, key, handler);
	}
	
}
