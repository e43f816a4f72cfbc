/*
 * Sets up a Parabolic SAR indicator for a chart symbol. initParameters stores the master symbol,
 * the two acceleration factors, the panel, the color and the width. calculate reads these back by
 * name, finds the symbol's close series for sizing, loads the symbol's OHLC sources into a
 * ParabolicSAR, applies the factors, recalculates and attaches the result.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class ParabolicSarIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        this.title = "Parabolic SAR";

        String kSymbol = this.chart.getMasterSymbol();
        ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("MinAF", 0.02f));
        this.params.add(new IndicatorParam("MaxAF", 0.2f));
        this.params.add(IndicatorParam.panelParam("Panel", defPanel));
        this.params.add(IndicatorParam.colorParam("Color", Color.rgb(204, 204, 0)));
        this.params.add(new IndicatorParam("Line Width", 5.0f));
    }

    @Override
    public void calculate() {
        float minAcceleration = (float) this.getParam("MinAF").value;
        float maxAcceleration = (float) this.getParam("MaxAF").value;

        // %.2f rounds to two places, so the defaults give Parabolic SAR(0.02, 0.20).
        this.name = String.format("Parabolic SAR(%.2f, %.2f)", minAcceleration, maxAcceleration);

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        ParabolicSAR indi = new ParabolicSAR(kSeries.count());
        this.addOhlcSources(kSymbol, indi);
        indi.maxAcceleration = maxAcceleration;
        indi.minAcceleration = minAcceleration;
        indi.recalculate();
        // A fixed 2 is passed as the second argument, whatever the acceleration factors are.
        this.fillResults(indi, 2, kSeries);
        this.attachToPanel();
    }
}
