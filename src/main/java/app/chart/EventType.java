/*
 * Identity token for event kinds: each instance takes the next id from a static counter that
 * starts at 1, and that id is its hash code.
 */
package app.chart;

public final class EventType {
    
    private static int nextId;

    private final int id = ++nextId;

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final String toString() {
        return new StringBuilder(19).append("Event type (").append(id).append(")").toString();
    }
}
