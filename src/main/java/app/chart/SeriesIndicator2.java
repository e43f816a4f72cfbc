/*
 * Computes TechnicalIndicators.primeNumberOscillator over the series named by inputs.getName() and
 * stores it in output, with no parameter checks of its own.
 */
package app.chart;

public final class SeriesIndicator2 extends IndicatorBase {
    public SeriesIndicator2(int seriesIndex) {
        super(seriesIndex);
    }

    @Override
    public void recalculate() {
        super.recalculate();
        DataSeries series = inputs.get(inputs.getName());
        new TechnicalIndicators();
        output = TechnicalIndicators.primeNumberOscillator(state, series, "Indicator");
    }
}
