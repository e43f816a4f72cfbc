package app.chart;

public abstract class Event {

    Object payload;
    boolean disposed;

    public abstract  EventType getType();
    
    protected abstract void dispatch(final Handler2 handler);

    @Override
    public String toString() {
        return "An event type";
    }

    protected final void dispose() {
        this.disposed = true;
        this.payload = null;
    }
}
