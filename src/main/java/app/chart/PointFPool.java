package app.chart;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PointFPool {
    /**
     * The queue is safe for concurrent offers and polls.
     */
    public final Queue pool = new ConcurrentLinkedQueue();

    public abstract Object create();

    /**
     * Recycle adds without checks, so the same point can be queued twice.
     */
    public final void recycle(Object point) { this.pool.offer(point); }
}
