/*
 * Collects four named value series from one data source and prepares them for a renderer.
 * onMessage registers the names, update reads the visible range, values, bounds and bar width, and
 * draw passes all of it to the renderer.
 */
package app.chart;

import android.graphics.Canvas;

public final class RenderState implements ChartSeries {
    private final int seriesCount = 4;
    public int startIndex;
    public int endIndex;
    public int[] timeValues;
    public int[] firstSeries = new int[0];
    public int[] secondSeries = new int[0];
    public int[] thirdSeries = new int[0];
    public int[] fourthSeries = new int[0];
    public int barWidth;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public SeriesRenderer renderer;
    private String[] seriesNames = new String[seriesCount];
    private int addCount = 0;
    private ChartDataSource source;

    @Override
    public final void onMessage(ChartDataSource dataSource, String name) {
        source = dataSource;
        // A fifth call overflows the four-slot array and throws; the source from the last call is
        // the one used.
        seriesNames[addCount++] = name;
    }

    @Override
    public final void update() {
        // The visible range comes from the first name only, so all four arrays must share its
        // indexing. update needs four names and a source.
        startIndex = (Integer) source.counts.get(seriesNames[0]);
        endIndex = (Integer) source.offsets.get(seriesNames[0]);
        timeValues = source.settings.chartData.barEnds;

        firstSeries = source.getValues(seriesNames[0]);
        secondSeries = source.getValues(seriesNames[1]);
        thirdSeries = source.getValues(seriesNames[2]);
        fourthSeries = source.getValues(seriesNames[3]);

        left = source.settings.parent.properties.firstStart;
        top = source.settings.parent.properties.secondStart;
        right = source.settings.parent.properties.firstEnd;
        bottom = source.settings.parent.properties.secondEnd;
        // The cast truncates, so a chart bar width of 25 gives 10; renderers extend barWidth on
        // each side, giving a body 20 wide.
        barWidth = (int) (source.settings.chartData.barWidth * 0.4);
    }

    @Override
    public final void draw(Object canvas) {
        if (renderer != null) {
            // The four series go in as open, high, low and close in registration order. The parent
            // properties serve as the y range, whose secondEnd AreaRenderer uses as its baseline.
            renderer.draw((Canvas) canvas, barWidth, startIndex, endIndex, timeValues, firstSeries, secondSeries, thirdSeries, fourthSeries, source.settings.parent.properties);
        }
    }
}
