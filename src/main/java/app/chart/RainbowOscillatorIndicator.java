/*
 * Sets up a rainbow oscillator over a chosen chart series. It reads the level count and the
 * average type back by name, loads the series into a RainbowOscillator, recalculates and attaches
 * the result.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class RainbowOscillatorIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        this.title = "Rainbow Oscillator";

        Series kSeries = this.chart.getMasterDataSerie();

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        this.params.add(new IndicatorParam("Levels", 8));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int levels = (int) this.getParam("Levels").value;
        int maType = (int) this.getParam("MA Type").value;

        // The defaults give Rainbow Osc(8, ...), where the last part is the name getMaTypeName
        // returns for type 1.
        this.name = String.format("Rainbow Osc(%d, %s)", levels, this.getMaTypeName(maType));

        Series kSeries = (Series) this.getParam("Series").value;
        RainbowOscillator indi = new RainbowOscillator(kSeries.count());
        this.fillFromSeries(kSeries, indi, "Source");
        indi.levels = levels;
        indi.period = maType;
        indi.recalculate();
        // The level count, 8 by default, is passed as the second fillResults argument instead of a
        // period.
        this.fillResults(indi, levels, kSeries);
        this.attachToPanel();
    }
}
