package app.chart;

/**
 * Superclass of SeriesData.
 */
public abstract class SeriesBase {
}
