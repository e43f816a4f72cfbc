package app.chart;

import java.util.ArrayList;

public final class EventBus {

    private final HandlerManager handlers = new HandlerManager();

	/** 
	 * Source key set on events while they are dispatched by this bus.
	 */
    private final Object key = new Object();

    /**
	 * Registers a handler for the given event type. While events are being
	 * dispatched, the registration is deferred until the dispatch finishes.
	 * 
	 * @param type the event type
	 * @param handler the handler
	 * @return a handle for the subscription
	 */
	public final SubscriptionHandle subscribe(EventType type, Handler2 handler) {
		if (type == null) {
			throw new NullPointerException("Cannot add a handler with a null type");
		}
		// Inside a dispatch the handler list must not change, so the registration is queued; the
		// new handler only sees events posted after the outermost dispatch ends.
		if (handlers.depth > 0) {
			PendingRegistration registration = new PendingRegistration(handlers, type, handler);
			if (handlers.pending == null) {
				handlers.pending = new ArrayList();
			}
			handlers.pending.add(registration);
		} else {
			handlers.register(type, null, handler);
		}
		return new Subscription(handlers, type, handler);
	}

	/**
	 * Posts an event to the handlers registered for its type.
	 * 
	 * @param event
     */
	public final void post(Event event) {

		// an event that has already finished is made usable again
		if (event.finished) {
			// Resetting lets the same event object be posted again after an earlier post finished
			// it.
			event.finished = false;
			event.source = null;
		}
		
		assert !event.finished : 
			"This event has already finished being processed by its original handler " +
			"manager, so you can no longer access it";
		
		Object originalKey = event.source;
		
		// During dispatch the event's source is this bus's key; a non-null earlier source is put
		// back afterwards.
		event.source = key;

		try {
            handlers.dispatch(event);
        } finally {
            // the outermost post finishes the event, nested posts restore the previous source
            if (originalKey == null) {
                event.finish();
            } else {
                event.source = originalKey;
            }
		}
	}

}
