/*
 * Wraps a double array one slot longer than length so callers can index from 1. get and getValue
 * read the same slot, and so do set and setValue.
 */
package app.chart;

/**
 * A named series of doubles that the indicator engines read and write. Values sit at slots
 * 1..length, slot 0 is writable too, and unset slots read 0.0.
 */
public final class DataSeries {
    public String name;
    public final int length;
    /**
     * count always equals length, and neither changes after construction.
     */
    public final int count;
    /**
     * An index below 0 or above length throws ArrayIndexOutOfBoundsException.
     */
    private final double[] values;

    public DataSeries(int length, String name) {
        this.length = length;
        this.count = length;
        this.name = name;
        this.values = new double[length + 1];
    }

    public final double get(int index) {
        return values[index];
    }

    public final void set(int index, double value) {
        values[index] = value;
    }

    public final double getValue(int index) {
        return values[index];
    }

    public final void setValue(int index, double value) {
        values[index] = value;
    }
}
