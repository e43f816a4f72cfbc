/*
 * Runs a PriceSeriesIndicator over a chosen chart series that has no numeric settings: calculate
 * loads the series stored under Series, recalculates, and attaches the results with 0 as the
 * second fillResults argument.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PerformanceIndexIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        this.title = "Performance Index";

        Series kSeries = this.chart.getMasterDataSerie();

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        // The panel default is null here, not the chart's first panel as in the band and SAR
        // indicators.
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        this.name = "Performance Idx";

        Series kSeries = (Series) this.getParam("Series").value;
        PriceSeriesIndicator indi = new PriceSeriesIndicator(kSeries.count());
        this.fillFromSeries(kSeries, indi, "Source");
        indi.recalculate();
        this.fillResults(indi, 0, kSeries);
        this.attachToPanel();
    }
}
