/*
 * Draws upper and lower prime number bands for a chart symbol. calculate has no numeric settings:
 * it sizes a PrimeNumberBands from the symbol's close series, adds the symbol's series,
 * recalculates and attaches. The overrides map plot 0 to the Top color, width and name suffix, and
 * plot 1 to the Bottom ones, so these keys must match the ones set in initParameters.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class PrimeNumberBandsIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        String kSymbol = this.chart.getMasterSymbol();
        // Defaults to the chart's first panel; get(0) throws if there are no panels.
        ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

        this.title = "Prime Number Bands";
        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(IndicatorParam.panelParam("Panel", defPanel));
        this.params.add(IndicatorParam.colorParam("Top Color", Color.RED));
        this.params.add(new IndicatorParam("Top Line Width", 2.0f));
        this.params.add(IndicatorParam.colorParam("Bottom Color", Color.GREEN));
        this.params.add(new IndicatorParam("Bottom Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        // The name is fixed, so every instance of this indicator produces the same series names.
        this.name = "Prime Num Bands";

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        PrimeNumberBands indi = new PrimeNumberBands(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.recalculate();
        this.fillResults(indi, 0, kSeries);
        this.attachToPanel();
    }

    @Override
    protected int getPlotColor(int aPlot) {
        String paramName = null;

        switch (aPlot) {
            case 0:
                paramName = "Top Color";
                break;
            case 1:
                paramName = "Bottom Color";
                break;
            default:
                Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                // Any other index is logged and gets color 0, which is fully transparent.
                return 0;
        }

        return (int) this.getParam(paramName).value;
    }

    @Override
    protected float getPlotLineWidth(int aPlot) {
        String paramName = null;

        switch(aPlot) {
            case 0:
                paramName = "Top Line Width";
                break;
            case 1:
                paramName = "Bottom Line Width";
                break;
            default:
                Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                // An out-of-range index is logged and yields width 0.
                return 0.0f;
        }

        return (float) this.getParam(paramName).value;
    }

    @Override
    protected String getSeriesName(int index) {
        String end = "";

        switch (index) {
            case 0:
                end = ".Top";
                break;
            case 1:
                end = ".Bottom";
                break;
            default:
                Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                return end;
        }

        return this.name + end;
    }
}
