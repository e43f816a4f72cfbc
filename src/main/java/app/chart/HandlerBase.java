package app.chart;

/**
 * Superclass of HandlerManager.
 */
public abstract class HandlerBase {
}
