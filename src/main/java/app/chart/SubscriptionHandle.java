package app.chart;

/**
 * What EventBus.subscribe hands back.
 */
public interface SubscriptionHandle {
}
