/*
 * Item contract with update() and with draw() onto a canvas passed as an Object.
 */
package app.chart;

public interface PanelItem {

    void update();
    void draw(final Object canvas);
}
