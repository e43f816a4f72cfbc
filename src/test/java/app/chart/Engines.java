package app.chart;

/** Loads engines the way the chart does and reads their outputs back. */
final class Engines {
    /** names is a comma-separated list, one column of bar values per name. */
    static <T extends IndicatorBase> T feed(T engine, String names, double[]... columns) {
        String[] n = names.split(",");
        for (int s = 0; s < n.length; s++) {
            engine.initSeries(n[s]);
            for (int i = 0; i < columns[s].length; i++) {
                engine.setValue(columns[s][i], i, n[s]);
            }
        }
        return engine;
    }

    /** Every bar of one output after recalculate. */
    static double[] run(IndicatorBase engine, String output) {
        engine.recalculate();
        double[] v = new double[engine.recordCount];
        for (int i = 0; i < v.length; i++) {
            v[i] = engine.getValue(i, output);
        }
        return v;
    }

    static double[] of(double... v) {
        return v;
    }
}
