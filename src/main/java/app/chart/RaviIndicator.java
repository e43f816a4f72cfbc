/*
 * Computes RAVI over a chosen chart series. calculate reads the long and short cycles, loads the
 * series into a RangeAverageVolatility, sets both cycles, recalculates and attaches the result.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class RaviIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        Series kSeries = this.chart.getMasterDataSerie();

        this.title = "RAVI";
        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        this.params.add(new IndicatorParam("LongCycle", 14));
        this.params.add(new IndicatorParam("ShortCycle", 8));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int longCycle = (int) this.getParam("LongCycle").value;
        int shortCycle = (int) this.getParam("ShortCycle").value;

        // The name lists ShortCycle before LongCycle, so the defaults give RAVI(8, 14) even though
        // the params hold LongCycle first.
        this.name = String.format("RAVI(%d, %d)", shortCycle, longCycle);

        Series priceSeries = (Series) this.getParam("Series").value;
        RangeAverageVolatility indi = new RangeAverageVolatility(priceSeries.count());
        this.fillFromSeries(priceSeries, indi, "Source");
        indi.longCycle = longCycle;
        indi.shortCycle = shortCycle;
        indi.recalculate();
        // Twice the larger cycle is the second fillResults argument: max(14, 8) * 2 = 28 with the
        // defaults.
        this.fillResults(indi, Math.max(longCycle, shortCycle) * 2, priceSeries);
        this.attachToPanel();
    }
}
