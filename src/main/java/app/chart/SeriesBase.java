/*
 * Holds one public mutable field, which subclasses and readers access directly.
 */
package app.chart;

/**
 * The superclass of SeriesData: how many bars were loaded into it.
 */
public abstract class SeriesBase {
    public int barCount;
}
