/*
 * Sets up a price oscillator over a chosen chart series. It reads the long and short cycles and
 * the average type back from params by name, loads the series into a PriceOscillator, recalculates
 * and attaches the result.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PriceOscillatorIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        Series kSeries = this.chart.getMasterDataSerie();

        this.title = "Price Oscillator";
        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        this.params.add(new IndicatorParam("LongCycle", 22));
        this.params.add(new IndicatorParam("ShortCycle", 14));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int longCycle = (int) this.getParam("LongCycle").value;
        int shortCycle = (int) this.getParam("ShortCycle").value;
        int maType = (int) this.getParam("MA Type").value;

        // The defaults give Price Osc(22, 14, ...), where the last part is the name getMaTypeName
        // returns for type 1.
        this.name = String.format("Price Osc(%d, %d, %s)", longCycle, shortCycle, this.getMaTypeName(maType));

        Series priceSeries = (Series) this.getParam("Series").value;
        PriceOscillator indi = new PriceOscillator(priceSeries.count());
        this.fillFromSeries(priceSeries, indi, "Source");
        indi.shortCycle = shortCycle;
        indi.longCycle = longCycle;
        indi.period = maType;
        indi.recalculate();
        // The larger cycle goes to fillResults, so the argument is 22 with the defaults even if
        // the two settings are swapped.
        this.fillResults(indi, Math.max(longCycle, shortCycle), priceSeries);
        this.attachToPanel();
    }
}
