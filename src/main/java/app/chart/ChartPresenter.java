/*
 * Handler2 callback with one handle() method, which ActionEvent dispatch invokes.
 */
package app.chart;

public interface ChartPresenter extends Handler2 {
    
    void handle();
}
