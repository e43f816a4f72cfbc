/*
 * Runs a SeriesIndicator2 over a chosen chart series that has no numeric settings. It loads the
 * series under Source, recalculates, and attaches the results with 0 as the second fillResults
 * argument; the name is fixed.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PrimeNumberOscillatorIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        this.title = "Prime Number Oscillator";

        Series kSeries = this.chart.getMasterDataSerie();

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        // The panel default is null rather than a chart panel.
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        this.name = "Prime Num Osc";

        Series kSeries = (Series) this.getParam("Series").value;
        SeriesIndicator2 indi = new SeriesIndicator2(kSeries.count());
        this.fillFromSeries(kSeries, indi, "Source");
        indi.recalculate();
        this.fillResults(indi, 0, kSeries);
        this.attachToPanel();
    }
}
