/*
 * Handler2 callback with one no-argument handle(), which ChangeEvent dispatch invokes.
 */
package app.chart;

public interface ChangeHandler extends Handler2 {

    void handle();
}
