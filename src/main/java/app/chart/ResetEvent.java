/*
 * Event with its own shared EventType whose dispatch does nothing to the handler.
 */
package app.chart;

public final class ResetEvent extends Event {
    public static EventType type = new EventType();

    @Override
    public final EventType getType() {
        return type;
    }

    @Override
    protected final void dispatch(final Handler2 handler) {
    }
}
