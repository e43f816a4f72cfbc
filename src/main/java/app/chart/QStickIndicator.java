/*
 * Sets up a QStick indicator for a chart symbol. calculate reads Period and MA Type, names the
 * indicator, sizes a QStick from the symbol's close series, adds the symbol's series, applies the
 * settings, recalculates and attaches the output.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class QStickIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        this.title = "QStick";

        String kSymbol = this.chart.getMasterSymbol();

        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;
        int maType = (int) this.getParam("MA Type").value;

        // The defaults give QStick(14, ...), where the last part is the name getMaTypeName returns
        // for type 1.
        this.name = String.format("QStick(%d, %s)", period, this.getMaTypeName(maType));

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        QStick indi = new QStick(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.period = period;
        indi.smoothingPeriod = maType;
        indi.recalculate();
        // The period, 14 by default, is the second fillResults argument.
        this.fillResults(indi, period, kSeries);
        this.attachToPanel();
    }
}
