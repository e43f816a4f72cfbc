/*
 * Holds two inclusive index ranges, each kept as a start, a length and an end, where end is start
 * plus length minus 1. A new pair starts with both ranges covering just index 1.
 */
package app.chart;

public final class RangePair {
    /**
     * A start of 5 with a length of 3 gives an end of 7; end is not updated when start or length
     * change, so this must be called afterwards.
     */
    public final void computeFirstEnd() { this.firstEnd = this.firstStart + this.firstLength - 1; }

    public final void computeSecondEnd() { this.secondEnd = this.secondStart + this.secondLength - 1; }

    public int firstStart;
    public int firstLength;
    public int firstEnd;
    public int secondStart;
    public int secondLength;
    public int secondEnd;

    public RangePair() {
        this.firstStart = 1;

        this.firstLength = 1;
        computeFirstEnd();

        this.secondStart = 1;
        this.secondLength = 1;
        computeSecondEnd();
    }
}
