/*
 * Final KeltnerChannel2 subtype that only passes its id upward.
 */
package app.chart;

public final class DefaultIndicator extends KeltnerChannel2 {
    public DefaultIndicator(int id) {
        super(id);
    }
}
