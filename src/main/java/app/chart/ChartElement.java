package app.chart;

import android.graphics.Canvas;

/**
 * A chart element is a component of a chart that represents a single visual object.
 */
public abstract class ChartElement extends ChartElement2 {

    protected Position position = new PixelPosition(0, 0);
    /**
     * Every element starts hidden and with hovered set.
     */
    private ChartElement() {
        this.visible = false;
        this.hovered = true;
    }

    public ChartElement(ChartPanel chartPanel) {
        this();
        // Public construction clears the default position, so position stays null until
        // setPosition is called.
        position = null;
        panel = chartPanel;
    }

    @Override
    public abstract void draw(Canvas canvas);

    public abstract ElementSize getSize();

    public final void setPosition(Position position) {
        this.position = position;
    }
}
