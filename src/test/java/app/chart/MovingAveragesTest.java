/*
 * Tests for the moving averages and the smoothed sum they share. Each test feeds a short series,
 * sets `period` and compares whole outputs or single bars with hand-computed values. Bars before
 * the first full window read 0.
 */
package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MovingAveragesTest {
    /**
     * Shared by several tests: a rise of 2 per bar, so each average has a simple exact value.
     */
    private static final double[] RISING = {1, 3, 5, 7};

    @Test
    public void simpleAverageOfTheLastPeriodBars() {
        SimpleMovingAverage2 sma = feed(new SimpleMovingAverage2(4), "Close", of(2, 4, 6, 8));
        sma.period = 3;
        // Period 3 over 2, 4, 6, 8 gives (2 + 4 + 6) / 3 = 4 and (4 + 6 + 8) / 3 = 6; the first
        // two bars have no full window.
        assertArrayEquals(of(0, 0, 4, 6), run(sma, "Indicator"), 1e-9);
    }

    @Test
    public void exponentialAverageIsSeededWithTheFirstWindowMean() {
        ExponentialMovingAverage2 ema = feed(new ExponentialMovingAverage2(4), "Close", RISING);
        ema.period = 2;
        // m = 2/3: seed (1 + 3) / 2 = 2, then 5m + 2(1 - m) = 4 and 7m + 4(1 - m) = 6.
        assertArrayEquals(of(0, 2, 4, 6), run(ema, "Indicator"), 1e-9);
    }

    @Test
    public void weightedAverageWeighsTheNewestBarMost() {
        WeightedMovingAverage2 wma = feed(new WeightedMovingAverage2(3), "Close", of(1, 3, 5));
        wma.period = 2;
        // Period 2 weighs 5 by 2 and 3 by 1, over the weight sum 3.
        assertArrayEquals(of(0, 0, (2 * 5 + 3) / 3.0), run(wma, "Indicator"), 1e-9);
    }

    @Test
    public void vidyaBlendsThePriceWithItsOwnPreviousValue() {
        VidyaMovingAverage2 vidya = feed(new VidyaMovingAverage2(4), "Close", RISING);
        vidya.period = 2;
        vidya.r2Scale = 0.5f;
        // Two points always fit a line (RSquared 1), so each bar moves half way from the last output.
        assertArrayEquals(of(0, 1.5, 3.25, 5.125), run(vidya, "Indicator"), 1e-9);
    }

    @Test
    public void wilderSumStartsAsAPlainSum() {
        // Values are set at indices 1 to 3, so this series is read from index 1.
        DataSeries ds = new DataSeries(3, "x");
        ds.set(1, 4);
        ds.set(2, 6);
        ds.set(3, 8);
        DataSeries sum = MovingAverages.smoothedSum(ds, 2, "Sum").get("Sum");
        assertEquals(4, sum.get(1), 1e-9);
        assertEquals(10, sum.get(2), 1e-9);
        // Third value is Wilder smoothing: previous sum 10, less 10 / 2, plus the new 8 gives 13.
        assertEquals(10 - 10 / 2.0 + 8, sum.get(3), 1e-9);
    }

    @Test
    public void typeCodesFollowTheTable() {
        // The detrended oscillator subtracts the average two bars back (cycle 2 / 2 + 1).
        DetrendedPriceOscillatorIndicator simple = feed(new DetrendedPriceOscillatorIndicator(4), "Close", RISING);
        simple.period = 2;
        // Here `displacement` acts as the average type code: 1 selects the simple average and 8
        // Wilder's.
        simple.displacement = 1;
        // The simple average of 1 and 3 at index 1 is 2, which is subtracted from the close 7 at
        // index 3.
        assertEquals(7 - 2, run(simple, "Indicator")[3], 1e-9);
        DetrendedPriceOscillatorIndicator wilder = feed(new DetrendedPriceOscillatorIndicator(4), "Close", RISING);
        wilder.period = 2;
        wilder.displacement = 8;
        // Wilder's average of period 2 from 0: 0 + (3 - 0) / 2 = 1.5 at bar 2.
        assertEquals(7 - 1.5, run(wilder, "Indicator")[3], 1e-9);
    }
}
