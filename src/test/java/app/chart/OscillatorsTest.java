/*
 * Tests for oscillator indicators. Each test feeds a few hand-picked bars and compares outputs
 * with values traced by hand. Where only some prices matter, the same array fills several columns,
 * so the indicator sees equal highs, lows or closes.
 */
package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OscillatorsTest {
    private static final String OHLC = "Open,High,Low,Close";

    @Test
    public void commodityChannelIndexScalesByMeanDeviation() {
        // The same values fill all four columns, so each typical price equals these numbers.
        double[] tp = {1, 2, 6};
        CommodityChannelIndexIndicator cci = feed(new CommodityChannelIndexIndicator(3), OHLC, tp, tp, tp, tp);
        cci.period = 3;
        // average 3, mean deviation (2 + 1 + 3) / 3 = 2: (6 - 3) / (0.015 * 2)
        assertEquals(100, run(cci, "Indicator")[2], 1e-9);
    }

    @Test
    public void williamsAndVerticalHorizontalFilterSeeOnlyTheirWindow() {
        // The bar after the first window has the lowest low of all; the first values must not use it.
        double[] high = {10, 12, 11, 12}, low = {8, 9, 10, 5}, close = {9, 11, 10, 6};
        WilliamsPercentRLine wpr = feed(new WilliamsPercentRLine(4), OHLC, close, high, low, close);
        wpr.period = 2;
        // Index 2 uses highs 12, 11 and lows 9, 10: -100 * (12 - 10) / 3; index 3 uses 12 and 5
        // with close 6: -100 * 6 / 7.
        assertArrayEquals(of(0, 0, -100 * 2 / 3.0, -100 * 6 / 7.0), run(wpr, "Indicator"), 1e-9);
        VerticalHorizontalFilter2 vhf = feed(new VerticalHorizontalFilter2(4), "Close", of(10, 12, 11, 5));
        vhf.period = 2;
        // Index 2: range of the last 2 closes, 12 and 11, is 1, over the changes 2 + 1; index 3:
        // range 6 of 11 and 5, over changes 6 + 1.
        assertArrayEquals(of(0, 0, 1 / 3.0, 6 / 7.0), run(vhf, "Indicator"), 1e-9);
    }

    @Test
    public void adxrRoundsTheAverageOfTwoAdxValues() {
        double[] high = {10, 12, 13, 12, 15, 14}, low = {8, 9, 11, 10, 12, 11}, close = {9, 11, 12, 11, 14, 12};
        DirectionalMovementIndicator dmi = feed(new DirectionalMovementIndicator(6), OHLC, close, high, low, close);
        dmi.period = 2;
        double[] adx = run(dmi, "ADX"), adxr = run(dmi, "ADXR");
        for (int i = 2; i < 6; i++) {
            // Period 2 pairs each ADX with the one a bar earlier, and floor(x + 0.5) rounds halves
            // up.
            assertEquals(Math.floor((adx[i] + adx[i - 1]) / 2 + 0.5), adxr[i], 0);
        }
    }

    @Test
    public void centreOfGravityWeighsTheCurrentBarOne() {
        CenterOfGravityIndicator2 flat = feed(new CenterOfGravityIndicator2(5), "Close", of(5, 5, 5, 5, 5));
        flat.period = 4;
        // Weights 1 to 4 on the newest four 5s give -(5 + 10 + 15 + 20) / 20 = -2.5.
        assertEquals(-2.5, run(flat, "Indicator")[4], 1e-9);
        CenterOfGravityIndicator2 cog = feed(new CenterOfGravityIndicator2(4), "Close", of(5, 20, 10, 30));
        cog.period = 3;
        // Newest close 30 weighs 1, then 10 weighs 2 and 20 weighs 3, over the sum 60.
        assertEquals(-(30 + 2 * 10 + 3 * 20) / 60.0, run(cog, "Indicator")[3], 1e-9);
    }

    @Test
    public void schaffHoldsItsValueWhenItsOwnRangeIsFlat() {
        // A steady 5% rise keeps the MACD at the top of its range, so the first stage settles at
        // exactly 100 and the second stage's range becomes 0 while the MACD range does not.
        double[] close = new double[150];
        for (int i = 0; i < close.length; i++) {
            close[i] = Math.pow(1.05, i);
        }
        SchaffTrendCycle stc = feed(new SchaffTrendCycle(150), OHLC, close, close, close, close);
        stc.period = 10;
        stc.shortCycle = 3;
        stc.longCycle = 6;
        stc.smoothingPeriod = 2;
        // Even after 150 bars the output stays at 100 instead of dividing by the zero range.
        assertEquals(100, run(stc, "Indicator")[149], 1e-9);
    }

    @Test
    public void swingIndexAndItsRunningTotal() {
        double[] open = {9, 10, 11}, high = {10, 12, 11}, low = {9, 9.5, 11}, close = {10, 11, 11};
        SwingIndex2 si = feed(new SwingIndex2(3), OHLC, open, high, low, close);
        si.limitMoveValue = 3;
        // Bar 2: H - L = 2.5 is the largest move, R = 2.5 + |10 - 9| / 4, K = 2,
        // 50 * (1 + 1 / 2 + 1 / 4) / R * K / 3. Bar 3 moves nowhere: K = 0.
        double expected = 50 * 1.75 / 2.75 * 2 / 3;
        assertArrayEquals(of(0, expected, 0), run(si, "Indicator"), 1e-9);
        AccumulativeSwingIndexIndicator2 asi = feed(new AccumulativeSwingIndexIndicator2(3), OHLC,
                open, high, low, close);
        asi.limitMove = 3;
        // The running total adds bar 3's 0 to bar 2's value.
        assertArrayEquals(of(0, expected, expected), run(asi, "Indicator"), 1e-9);
    }

    @Test
    public void thermometerTakesTheLargerOutsideMove() {
        double[] high = {10, 11, 10.5, 10}, low = {8, 9, 7, 8};
        ElderThermometer2 thermometer = feed(new ElderThermometer2(4), OHLC, high, high, low, low);
        // Bar 2: high up 1, low not below; bar 3: high down, low 2 below 9, so 2; bar 4 lies
        // inside bar 3, so 0.
        assertArrayEquals(of(0, 1, 2, 0), run(thermometer, "Indicator"), 1e-9);
    }

    @Test
    public void intradayMomentumComparesUpBodiesToAllBodies() {
        double[] open = {10, 12, 11}, close = {12, 11, 14};
        IntradayMomentumIndex2 imi = feed(new IntradayMomentumIndex2(3), OHLC, open, close, open, close);
        // Opens also fill the lows and closes the highs; sums run from the first bar: up bodies 2,
        // 2, 5 over all bodies 2, 3, 6.
        assertArrayEquals(of(100, 200 / 3.0, 500 / 6.0), run(imi, "Indicator"), 1e-9);
    }

    /**
     * The timeout fails the test if the prime search never ends for a price below 1.
     */
    @Test(timeout = 10000)
    public void primeNumberOscillatorEndsOnPricesBelowOne() {
        // 0.5 truncates to 0, which has no prime at or below it; 24 is 1 above the prime 23.
        assertArrayEquals(of(0, 1), run(feed(new SeriesIndicator2(2), "Close", of(0.5, 24)), "Indicator"), 1e-9);
    }

    @Test
    public void qStickAveragesTheBodies() {
        double[] open = {10, 12, 11}, close = {12, 11, 14};
        QStick qStick = feed(new QStick(3), OHLC, open, close, open, close);
        qStick.period = 2;
        qStick.smoothingPeriod = 1;
        // Bodies are 2, -1 and 3; period 2 averages 2 and -1 to 0.5, then -1 and 3 to 1.
        assertArrayEquals(of(0, 0.5, 1), run(qStick, "Indicator"), 1e-9);
    }

    @Test
    public void raviComparesShortAndLongAverages() {
        RangeAverageVolatility ravi = feed(new RangeAverageVolatility(3), "Close", of(10, 12, 9));
        ravi.shortCycle = 1;
        ravi.longCycle = 2;
        // Index 1: short average 12 against long 11; index 2: 9 against 10.5, each as a percentage
        // of the long average.
        assertArrayEquals(of(0, 100 / 11.0, 100 * 1.5 / 10.5), run(ravi, "Indicator"), 1e-9);
    }

    @Test
    public void stochasticMomentumPlacesTheCloseInTheRange() {
        double[] high = {10, 12, 13}, low = {8, 9, 10}, close = {9, 11, 10};
        StochasticMomentumIndex2 smi = feed(new StochasticMomentumIndex2(3), OHLC, close, high, low, close);
        smi.kPeriod = 2;
        smi.kSmoothing = 1;
        smi.dDoubleSmoothingPeriod = 1;
        smi.dPeriod = 2;
        smi.firstSmoothing = 1;
        smi.secondSmoothing = 1;
        // Bar 2: range 8..12, close 1 above its middle over half the range 2; bar 3: 9..13, 1 below.
        assertArrayEquals(of(0, 50, -50), run(smi, "%K"), 1e-9);
        // %D averages the last two %K values: (0 + 50) / 2 and (50 - 50) / 2.
        assertArrayEquals(of(0, 25, 0), run(smi, "%D"), 1e-9);
    }
}
