/*
 * Checks each band indicator on short hand-built series. Engines.of builds arrays, feed loads them
 * under comma-separated series names, and run returns one named output. Each case overrides period
 * and other fields after construction and before run, then compares the outputs with values worked
 * by hand.
 */
package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BandsTest {
    private static final String OHLC = "Open,High,Low,Close";

    @Test
    public void bollingerBandsUseFractionalDeviations() {
        // Means are 2 over bars 1-2 and 4 over bars 2-3. Top and bottom add and subtract 2.5 times
        // the deviation of 1, so 4.5 and -0.5, then 6.5 and 1.5.
        BollingerBandsIndicator2 bands = feed(new BollingerBandsIndicator2(3), "Close", of(1, 3, 5));
        bands.period = 2;
        bands.deviations = 2.5f;
        bands.shift = 1;
        // each window deviates 1 from its mean
        assertArrayEquals(of(0, 4.5, 6.5), run(bands, "Bollinger Band Top"), 1e-9);
        assertArrayEquals(of(0, 2, 4), run(bands, "Bollinger Band Median"), 1e-9);
        assertArrayEquals(of(0, -0.5, 1.5), run(bands, "Bollinger Band Bottom"), 1e-9);
    }

    @Test
    public void envelopeShiftsTheAverageByAPercentage() {
        // The period-2 average of 10 and 30 is 20. 10 percent of it is 2, giving 22 and 18 at bar
        // 2.
        MovingAverageEnvelope envelope = feed(new MovingAverageEnvelope(2), "Close", of(10, 30));
        envelope.period = 2;
        envelope.maType = 1;
        envelope.deviations = 10;
        assertEquals(22, run(envelope, "Envelope Top")[1], 1e-6);
        assertEquals(18, run(envelope, "Envelope Bottom")[1], 1e-6);
    }

    @Test
    public void keltnerChannelAddsMultiplesOfTheAverageTrueRange() {
        double[] high = {11, 12, 13}, low = {9, 10, 11}, close = {10, 11, 12};
        // The header names four series, so the close array serves as both Open and Close.
        KeltnerChannel2 keltner = feed(new KeltnerChannel2(3), OHLC, close, high, low, close);
        keltner.period = 2;
        keltner.multiplier = 2;
        keltner.maType = 1;
        // true range 2 on bars 2 and 3, average close 11.5
        assertArrayEquals(of(0, 0, 15.5), run(keltner, "Indicator Top"), 1e-9);
        assertArrayEquals(of(0, 0, 7.5), run(keltner, "Indicator Bottom"), 1e-9);
    }

    @Test
    public void primeBandsSitOnTheNearestPrimes() {
        double[] high = {14.2, 2}, low = {12.5, 1.5};
        PrimeNumberBands bands = feed(new PrimeNumberBands(2), "High,Low", high, low);
        // On the first bar, the nearest prime at or above 14.2 is 17 and the nearest below 12.5 is
        // 11. A high of 2 is itself prime and stays 2.
        assertArrayEquals(of(17, 2), run(bands, "Prime Bands Top"), 0);
        assertArrayEquals(of(11, 1), run(bands, "Prime Bands Bottom"), 0);
    }

    @Test
    public void highLowBandsAverageHighsClosesAndLows() {
        double[] high = new double[20], low = new double[20], close = new double[20];
        java.util.Arrays.fill(high, 12);
        java.util.Arrays.fill(low, 10);
        java.util.Arrays.fill(close, 11);
        HighLowBands2 bands = feed(new HighLowBands2(20), "High,Low,Close", high, low, close);
        bands.period = 6;
        // Every input is flat, so any average over bar 20's window returns exactly 12, 11 and 10.
        assertEquals(12, run(bands, "High Low Bands Top")[19], 1e-9);
        assertEquals(11, run(bands, "High Low Bands Median")[19], 1e-9);
        assertEquals(10, run(bands, "High Low Bands Bottom")[19], 1e-9);
    }

    @Test
    public void fractalBandsHoldTheLastFractal() {
        double[] high = {1, 2, 5, 2, 1, 3}, low = {5, 4, 1, 4, 5, 3};
        FractalChaosBands2 bands = feed(new FractalChaosBands2(6), "High,Low", high, low);
        bands.period = 1;
        // bar 3 is both a fractal high and a fractal low, known at bar 5
        assertArrayEquals(of(1, 1, 1, 1, 5, 5), run(bands, "Fractal High"), 0);
        assertArrayEquals(of(5, 5, 5, 5, 1, 1), run(bands, "Fractal Low"), 0);
    }
}
