/*
 * Computes the relative strength index of a chosen chart series. calculate reads Period, loads the
 * series into a RelativeStrengthIndex, sets the period, recalculates and attaches the results.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class RsiIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        this.title = "Relative Strength Index";

        Series kSeries = this.chart.getMasterDataSerie();

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        // Stored as an int, to match the (int) cast in calculate.
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.rgb(180, 0, 0)));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;

        // With the default period the name is RSI(14).
        this.name = String.format("RSI(%d)", period);

        Series priceSeries = (Series) this.getParam("Series").value;
        RelativeStrengthIndex indi = new RelativeStrengthIndex(priceSeries.count());
        this.fillFromSeries(priceSeries, indi, "Source");
        indi.period = period;
        indi.recalculate();
        // period + 1 is the second fillResults argument, which is 15 by default.
        this.fillResults(indi, period + 1, priceSeries);
        this.attachToPanel();
    }
}
