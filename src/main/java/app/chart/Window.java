/*
 * An integer range with a start, a length and a derived inclusive end.
 */
package app.chart;

public final class Window {

    public int start;
    public int end;
    public int length;

    public Window() { }

    public Window(byte marker) {
        setRange(0, 0);
    }

    public final void setRange(int start, int length) {
        this.start = start;
        this.length = length;
        // The end is inclusive: start 3 with length 4 gives end 6.
        this.end = start + length - 1;
    }
}
