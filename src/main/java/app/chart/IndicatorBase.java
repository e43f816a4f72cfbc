package app.chart;

import android.util.Log;

/**
 * Holds the input series, the cursor over them, and the last computed output. Subclasses call
 * super.recalculate first so that output starts null.
 */
public class IndicatorBase {
    public IndicatorBase(int maxPeriod) {
        this.maxPeriod = maxPeriod;
        this.recordCount = maxPeriod;
    }

    // Adds an input series; the first one also sets up the cursor over the collection.
    public final void initSeries(String seriesName) {
        DataSeries series = new DataSeries(maxPeriod, seriesName);
        if (inputs != null) {
            inputs.add(series);
        } else {
            inputs = new SeriesCollection();
            state = new SeriesCursor();
            inputs.add(series);
            state.results = inputs;
            // length is taken from the first series only, when it is added; later series do not
            // change it.
            String firstName = state.results.getName();
            state.length = state.results.get(firstName).length;
            // Series positions are 1-based, which is why setValue and getValue shift indexes by
            // one.
            state.position = 1;
        }
    }

    /**
     * Position 0 from the caller is stored at slot 1. An unknown series name is silently ignored.
     */
    public final void setValue(double value, int period, String name) {
        DataSeries series = inputs.get(name);
        if (series != null) {
            series.setValue(period + 1, value);
        }
    }

    public void recalculate() {
        if (output != null) {
            output = null;
        }
    }

    public String[] getOutputNames() { return new String[]{"Indicator"}; }

    /**
     * Returns NaN when there is no output, the name is unknown, or the index is at or past the
     * series length.
     */
    public final double getValue(int index, String seriesName) {
        if (output == null) return Double.NaN;

        DataSeries series = output.get(seriesName);
        if (series == null) {
            return Double.NaN;
        }

        // The MAX_VALUE test keeps index + 1 from overflowing.
        if (index >= Integer.MAX_VALUE || index >= series.length) {
            return Double.NaN;
        }
        return series.getValue(index + 1);
    }

    /**
     * Only types 1 to 8 are accepted. Others are logged and reported as false.
     */
    public static boolean isValidMovingAverageType(int type) {
        if (type < 1 || type > 8 ) {
            Log.e("TAIndicator", type + " is not a valid Moving Average Type");
            return false;
        } else {
            return true;
        }
    }

    public int maxPeriod;
    // The number of records (bars) the series hold.
    public final int recordCount;
    protected SeriesCursor state;
    protected SeriesCollection inputs;
    protected SeriesCollection output;
}
