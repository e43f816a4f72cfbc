package app.chart;

/**
 * Deferred action; HandlerManager runs the queued ones after the outermost dispatch.
 */
public interface Callback {
	void invoke();
}
