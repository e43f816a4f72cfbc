/*
 * Tests for momentum indicators. Each test passes hand-made price arrays to `feed` as named
 * columns and reads one named output back from `run` as an array. It then checks chosen bars
 * against values worked out by hand. Parameters are set as fields after feeding and before `run`.
 */
package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class MomentumTest {
    /**
     * Column names used when an indicator reads all four prices; the arrays after it are passed in
     * this order.
     */
    private static final String OHLC = "Open,High,Low,Close";

    @Test
    public void coppockIsTheWeightedAverageOfTwoRatesOfChange() {
        // Closes step from 100 to 110 at index 20, so every rate of change over 11 or 14 bars is
        // 10% for a while and 0 elsewhere.
        double[] close = new double[40];
        Arrays.fill(close, 0, 20, 100);
        Arrays.fill(close, 20, 40, 110);
        SeriesIndicator coppock = feed(new SeriesIndicator(40), "Close", close);
        // Bars 21..31 gain 10% over both 14 and 11 bars (sum 20); at bar 25 they fill weights 6..10 of 55.
        assertEquals(20.0 * (6 + 7 + 8 + 9 + 10) / 55, run(coppock, "Indicator")[24], 1e-9);
    }

    @Test
    public void historicalVolatilityScalesTheDeviationOfLogReturns() {
        // Closes of 1, e and e^3 give log returns of exactly 1 and 2.
        HistoricalVolatility2 hv = feed(new HistoricalVolatility2(3), "Close", of(1, Math.E, Math.exp(3)));
        hv.period = 2;
        hv.barHistory = 4;
        hv.annualFactor = 2;
        // returns 1 and 2 deviate 0.5 from their mean: 100 * 2 * sqrt(4) * 0.5
        assertArrayEquals(of(0, 0, 200), run(hv, "Indicator"), 1e-9);
    }

    @Test
    public void massIndexSumsRatiosThatSettleAtOne() {
        double[] high = new double[60], low = new double[60];
        Arrays.fill(high, 12);
        Arrays.fill(low, 10);
        // High stays 2 above low on every bar, so each smoothed range ratio tends to 1; 60 bars
        // give the averages time to settle within 1e-3.
        MassIndex2 mass = feed(new MassIndex2(60), "High,Low", high, low);
        mass.period = 4;
        assertEquals(4, run(mass, "Indicator")[59], 1e-3);
    }

    @Test
    public void gopalakrishnanRangeIsTheLogOfTheRangeInBaseOfThePeriod() {
        double[] high = {10, 12}, low = {9, 8};
        // Highs go in as open and high, lows as low and close, so bar 2 sees highest high 12 and
        // lowest low 8: log base 2 of 4 is 2.
        GopalakrishnanRangeIndex2 gapo = feed(new GopalakrishnanRangeIndex2(2), OHLC, high, high, low, low);
        gapo.period = 2;
        assertArrayEquals(of(0, 2), run(gapo, "Indicator"), 1e-9);
    }

    @Test
    public void randomWalkIndexOverTheTrueRange() {
        double[] high = {10, 12}, low = {8, 9}, close = {9, 11};
        // Close is passed as the open as well.
        RandomWalkIndex rwi = feed(new RandomWalkIndex(2), OHLC, close, high, low, close);
        rwi.period = 1;
        // true range of bar 2 is 3
        assertArrayEquals(of(0, (12 - 8) / 3.0), run(rwi, "Indicator High"), 1e-9);
        assertArrayEquals(of(0, (10 - 9) / 3.0), run(rwi, "Indicator Low"), 1e-9);
    }
}
