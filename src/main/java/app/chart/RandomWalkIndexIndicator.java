/*
 * Draws the high and low lines of a random walk index for a chart symbol. calculate reads Period,
 * sizes a RandomWalkIndex from the symbol's close series, adds the symbol's series, recalculates
 * and attaches. Plot 0 takes the High color, width and suffix, and plot 1 the Low ones, so the
 * keys in the overrides must match those in initParameters.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class RandomWalkIndexIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        String kSymbol = this.chart.getMasterSymbol();

        this.title = "Random Walk Index";
        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("High Color", Color.RED));
        this.params.add(new IndicatorParam("High Line Width", 2.0f));
        this.params.add(IndicatorParam.colorParam("Low Color", Color.GREEN));
        this.params.add(new IndicatorParam("Low Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;

        // The base name already contains High, so with the default period the two series become
        // Random Walk Idx High(14).High and Random Walk Idx High(14).Low.
        this.name = String.format("Random Walk Idx High(%d)", period);

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        RandomWalkIndex indi = new RandomWalkIndex(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.period = period;
        indi.recalculate();
        // Twice the period is the second fillResults argument, which is 28 with the default of 14.
        this.fillResults(indi, period * 2, kSeries);
        this.attachToPanel();
    }

    @Override
    protected int getPlotColor(int aPlot) {
        String paramName = null;

        switch (aPlot) {
            case 0:
                paramName = "High Color";
                break;
            case 1:
                paramName = "Low Color";
                break;
            default:
                Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                // Any index other than 0 or 1 is logged and gets color 0, which is fully
                // transparent.
                return 0;
        }

        return (int) this.getParam(paramName).value;
    }

    @Override
    protected float getPlotLineWidth(int aPlot) {
        String paramName = null;

        switch(aPlot) {
            case 0:
                paramName = "High Line Width";
                break;
            case 1:
                paramName = "Low Line Width";
                break;
            default:
                Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                // An out-of-range index is logged and gets width 0.
                return 0.0f;
        }

        return (float) this.getParam(paramName).value;
    }

    @Override
    protected String getSeriesName(int index) {
        String end = "";

        switch (index) {
            case 0:
                end = ".High";
                break;
            case 1:
                end = ".Low";
                break;
            default:
                Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                // Any other index returns the empty suffix, without the name.
                return end;
        }

        return this.name + end;
    }
}
