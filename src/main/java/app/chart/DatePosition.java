package app.chart;

import android.graphics.PointF;

import org.joda.time.DateTime;

/**
 * A position given as a date and a price rather than in pixels.
 */
public final class DatePosition extends Position {
    /**
     * Stores the date.
     */
    public DateTime date;
    /**
     * Stores the price.
     */
    public float value;
    /**
     * Creates a new instance of this class.
     * @param date the date
     * @param value the price
     */
    public DatePosition(final DateTime date, final float value) {
        this.date = date;
        this.value = value;
    }
    /**
     * Returns this position in point form.
     * @param chartPanel the panel with the chart
     * @return PointF This position
     */
    @Override
    public final PointF toPoint(final ChartPanel chartPanel) {
        // The pixel point depends on the panel's current date and price scales, so the same object
        // maps to a new point after those scales change.
        return new PointF(chartPanel.chart.getDateScale().toX(date), chartPanel.priceScale.valueToY(value));
    }
}
