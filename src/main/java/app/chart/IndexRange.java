/*
 * Mutable pair of int fields x and y, both set by the constructor.
 */
package app.chart;

public final class IndexRange {
    public int x;
    public int y;

    public IndexRange(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
