/*
 * Draws STARC upper and lower bands for a chart symbol using a DefaultIndicator. calculate reads
 * Period, Shift and MA Type, sizes the calculator from the symbol's close series, adds the
 * symbol's series, sets the period, multiplier and average type, recalculates and attaches. Plot 0
 * takes the Top color, width and suffix, and plot 1 the Bottom ones, so those keys must match the
 * ones in initParameters.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class StarcIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        String kSymbol = this.chart.getMasterSymbol();

        this.title = "STARC";
        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("Period", 14));
        // Shift is a float literal, to match the (float) cast in calculate, where it is assigned
        // to the multiplier field.
        this.params.add(new IndicatorParam("Shift", 1.1f));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Top Color", Color.RED));
        this.params.add(new IndicatorParam("Top Line Width", 2.0f));
        this.params.add(IndicatorParam.colorParam("Bottom Color", Color.GREEN));
        this.params.add(new IndicatorParam("Bottom Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;
        float shift = (float) this.getParam("Shift").value;
        int maType = (int) this.getParam("MA Type").value;

        // %f prints six decimals, so the defaults give STARC(14, 1.100000, ...) with the MA type
        // name last. String.format uses the default locale, which may print a comma as the decimal
        // separator.
        this.name = String.format("STARC(%d, %f, %s)", period, shift, this.getMaTypeName(maType));

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        DefaultIndicator indi = new DefaultIndicator(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.period = period;
        indi.multiplier = shift;
        indi.maType = maType;
        indi.recalculate();
        // period + 1 is the second fillResults argument, which is 15 by default.
        this.fillResults(indi, period + 1, kSeries);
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
                Log.e("SCXSTARCIndicator", "aPlot index is out of range");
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
                Log.e("SCXSTARCIndicator", "aPlot index is out of range");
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
                Log.e("SCXSTARCIndicator", "aPlot index is out of range");
                // Any other index returns only the empty suffix, so the name is dropped.
                return end;
        }

        return this.name + end;
    }
}
