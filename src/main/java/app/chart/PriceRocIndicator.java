/*
 * Computes the price rate of change over a chosen chart series. calculate reads Period, names the
 * indicator, loads the series into a PriceRoc, sets the period, recalculates and attaches the
 * results.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PriceRocIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        this.title = "Price ROC";

        Series kSeries = this.chart.getMasterDataSerie();

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        // Stored as an int literal, to match the (int) cast in calculate.
        this.params.add(new IndicatorParam("Period", 12));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;

        this.name = String.format("Price ROC(%d)", period);

        Series priceSeries = (Series) this.getParam("Series").value;
        PriceRoc indi = new PriceRoc(priceSeries.count());
        this.fillFromSeries(priceSeries, indi, "Source");
        indi.period = period;
        indi.recalculate();
        // The period itself, 12 by default, is the second fillResults argument.
        this.fillResults(indi, period, priceSeries);
        this.attachToPanel();
    }
}
