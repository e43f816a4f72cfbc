/*
 * Sets up a Pretty Good Oscillator over a chart symbol. calculate reads the period, names the
 * indicator, sizes a PrettyGoodOscillator from the symbol's close series, adds the symbol's
 * series, applies the period, recalculates and attaches the output.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PrettyGoodOscillatorIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        this.title = "Pretty Good Oscillator";

        String kSymbol = this.chart.getMasterSymbol();

        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;

        this.name = String.format("Pretty Good Osc(%d)", period);

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        PrettyGoodOscillator indi = new PrettyGoodOscillator(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.period = period;
        indi.recalculate();
        // Passes period + 1 as the second fillResults argument, which is 15 with the default
        // period of 14.
        this.fillResults(indi, period + 1, kSeries);
        this.attachToPanel();
    }
}
