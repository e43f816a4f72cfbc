package app.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Handlers are stored by event type, then by key; dispatch only reads the null-key list.
 */
public class HandlerManager extends HandlerBase {
	
	private final boolean reversed;

	int depth = 0;
	
	List pending;
	
	private final Map handlers = new HashMap();

	public HandlerManager() {
		this(false);
	}

	HandlerManager(boolean reversed) {
		this.reversed = reversed;
	}

	final void register(EventType type, Object key, Handler2 handler) {

		Map keyMap;
		if ((keyMap = (Map) handlers.get(type)) == null) {
			keyMap = new HashMap();
			handlers.put(type, keyMap);
		}

		List handlerSet;
		if ((handlerSet = (List) keyMap.get(key)) == null) {
			handlerSet = new ArrayList();
			keyMap.put(key, handlerSet);
		}

		handlerSet.add(handler);
	}

	/**
	 * Runs the registrations that were deferred while events were being dispatched.
	 */
	private void flushPending() {
			if (pending == null) {
				return;
			}

			// pending is cleared even if a registration throws, so entries after the failing one
			// are dropped.
			try {

				for (Object entry : pending) {
					((Callback) entry).invoke();
				}

			} finally {
				pending = null;
			}
		}

	/**
	 * Dispatches the event to the handlers registered for its type. Pending
	 * registrations are flushed once the outermost dispatch has finished.
	 * 
	 * @param event
	 */
	
	final void dispatch(Event event) {

		try {
			Map handlerMap;
			List handlerList;

			// Incremented inside the try so the decrement in finally always pairs with it.
			depth++; // track nested dispatches

			EventType type = event.getType();

			handlerMap = (Map) handlers.get(type);

			handlerList = handlerMap == null ? Collections.emptyList()
					: ( ( handlerList = (List) handlerMap.get(null)) == null ? Collections.emptyList()
							: handlerList );

			// handle the event here
			Set<Throwable> exceptions = null;

			ListIterator iter;
			if (reversed) {
				iter = handlerList.listIterator(handlerList.size());
			} else {
				iter = handlerList.listIterator();
			}
			
			while(true) {

				if (reversed ? !iter.hasPrevious() : !iter.hasNext()) break;

				Object h = reversed ? iter.previous() : iter.next();

				try {
					event.dispatch((Handler2) h);
				
				} catch (Throwable e) {
					// Each failure is collected so the remaining handlers still run; one Throwable
					// instance thrown twice is printed once.
					if (exceptions == null) exceptions = new HashSet<Throwable>();
					exceptions.add(e);
				}
			}

			if (exceptions != null) {
				for (Throwable exception : exceptions) {
					exception.printStackTrace();
				}
			}

		} finally {
			depth--;
			// Only the outermost dispatch applies queued registrations, once no iteration is in
			// progress.
			if (depth == 0) flushPending();
		}
	}

}
