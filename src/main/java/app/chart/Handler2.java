package app.chart;

/**
 * Marker for the handlers an EventBus dispatches to; each event casts it to its own handler type.
 */
public interface Handler2 {
}
