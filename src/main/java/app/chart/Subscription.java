package app.chart;

/**
 * Handle returned by subscribe; key is always null, as in every registration.
 */
final class Subscription implements SubscriptionHandle {

	final EventType type;
	
	final Object key;
	
	final Handler2 handler;
	
	final HandlerManager manager;

	
	Subscription(HandlerManager manager, EventType type, Handler2 handler) {

		this.manager = manager;

		this.type = type;
		this.key = null;
		this.handler = handler;
	}
	
}
