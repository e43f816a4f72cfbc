/*
 * Sets up a Schaff trend cycle for a chart symbol. calculate reads Period, both cycles and MA Type
 * by name, sizes a SchaffTrendCycle from the symbol's close series, adds the symbol's series,
 * assigns the four settings, recalculates and attaches the output.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class SchaffTrendCycleIndicator extends Indicator2 {
    @Override
    public void initParameters() {
        String kSymbol = this.chart.getMasterSymbol();

        this.title = "Schaff Trend Cycle";
        this.params = new ArrayList<>();
        this.params.add(new IndicatorParam("Symbol", kSymbol));
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(new IndicatorParam("LongCycle", 16));
        this.params.add(new IndicatorParam("ShortCycle", 8));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(IndicatorParam.panelParam("Panel", null));
        this.params.add(IndicatorParam.colorParam("Color", Color.RED));
        this.params.add(new IndicatorParam("Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;
        int longCycle = (int) this.getParam("LongCycle").value;
        int shortCycle = (int) this.getParam("ShortCycle").value;
        int maType = (int) this.getParam("MA Type").value;

        // The defaults give Schaff Trend Cycle(14, 16, 8, ...), where the last part is the name
        // getMaTypeName returns for type 1.
        this.name = String.format("Schaff Trend Cycle(%d, %d, %d, %s)",
                period, longCycle, shortCycle, this.getMaTypeName(maType));

        String kSymbol = this.getParam("Symbol").value.toString();
        ValueSeries kSeries = this.chart.findOhlcvSeries(kSymbol, PriceField.CLOSE);
        SchaffTrendCycle indi = new SchaffTrendCycle(kSeries.count());
        this.addSeries(kSymbol, indi);
        indi.period = period;
        indi.longCycle = longCycle;
        indi.shortCycle = shortCycle;
        indi.smoothingPeriod = maType;
        indi.recalculate();
        // Only Period, 14 by default, goes to fillResults; the cycle lengths do not change that
        // argument.
        this.fillResults(indi, period, kSeries);
        this.attachToPanel();
    }
}
