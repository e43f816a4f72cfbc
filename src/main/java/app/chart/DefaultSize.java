/*
 * Holds a default size: width 200, height 400.
 */
package app.chart;

public final class DefaultSize {
    int width = 0;
    int height = 0;

    public DefaultSize() {
        this.width = 200;
        this.height = 400;
    }
}
