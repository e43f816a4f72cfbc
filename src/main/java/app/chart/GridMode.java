/*
 * Four grid modes, each carrying an integer code from 0 to 3.
 */
package app.chart;

public enum GridMode {
    GridNoLines(0),
    GridXLines(1),
    GridYLines(2),
    GridLines(3);

    public int code;

    GridMode(int code) {
        this.code = code;
    }
}
