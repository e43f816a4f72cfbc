/*
 * Base event that reports its EventType and delivers itself to a Handler2; finish() marks it
 * finished and drops its source reference.
 */
package app.chart;

public abstract class Event {

    Object source;
    boolean finished;

    public abstract  EventType getType();
    
    protected abstract void dispatch(final Handler2 handler);

    @Override
    public String toString() {
        return "An event type";
    }

    protected final void finish() {
        this.finished = true;
        this.source = null;
    }
}
