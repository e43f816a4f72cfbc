package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RegressionTest {
    private static final double[] PRICES = {1, 3, 5, 4, 4, 4};

    @Test
    public void lineThroughThePeriodBars() {
        LinearRegressionForecast2 lr = feed(new LinearRegressionForecast2(6), "Close", PRICES);
        lr.period = 3;
        // 1, 3, 5 lie on 1 + 2x; 3, 5, 4 fit 3.5 + 0.5x (r = 3 / 6); 5, 4, 4 fit 29 / 6 - 0.5x
        // (r = -3 / sqrt(6 * 2)); 4, 4, 4 is flat.
        assertArrayEquals(of(0, 0, 2, 0.5, -0.5, 0), run(lr, "Slope"), 1e-9);
        assertArrayEquals(of(0, 0, 1, 3.5, 29 / 6.0, 4), run(lr, "Intercept"), 1e-9);
        assertArrayEquals(of(0, 0, 5, 4.5, 23 / 6.0, 4), run(lr, "Forecast"), 1e-9);
        assertArrayEquals(of(0, 0, 1, 0.25, 0.75, 0), run(lr, "RSquared"), 1e-9);
    }

    @Test
    public void forecastOscillatorComparesThePriceToTheLine() {
        ChandeForecastOscillatorIndicator cfo = feed(new ChandeForecastOscillatorIndicator(4), "Close", of(1, 3, 5, 4));
        cfo.period = 3;
        assertArrayEquals(of(0, 0, 0, (4 - 4.5) / 4 * 100), run(cfo, "Indicator"), 1e-9);
    }

    @Test
    public void timeSeriesAverageIsTheForecast() {
        TimeSeriesMovingAverage2 tsma = feed(new TimeSeriesMovingAverage2(4), "Close", of(1, 3, 5, 4));
        tsma.period = 3;
        assertArrayEquals(of(0, 0, 5, 4.5), run(tsma, "Indicator"), 1e-9);
    }
}
