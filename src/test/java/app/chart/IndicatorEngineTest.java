package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An engine used without a chart, and the checks that stop an engine (they log through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class IndicatorEngineTest {
    private static final double[] UP = {10, 12, 11, 13, 15, 14};

    @Test
    public void computesAnIndicatorWithoutAChart() {
        RelativeStrengthIndex rsi = new RelativeStrengthIndex(4);
        rsi.initSeries("Close");
        double[] closes = {10, 12, 11, 13};
        for (int i = 0; i < closes.length; i++) {
            rsi.setValue(closes[i], i, "Close");
        }
        rsi.period = 2;
        rsi.recalculate();
        // Wilder: averages 1 and 0.5 after two changes, then (1 + 2) / 2 and (0.5 + 0) / 2.
        assertEquals(0.0, rsi.getValue(1, "Indicator"), 0);
        assertEquals(100 * 1 / 1.5, rsi.getValue(2, "Indicator"), 1e-9);
        assertEquals(100 * 1.5 / 1.75, rsi.getValue(3, "Indicator"), 1e-9);
        assertTrue(Double.isNaN(rsi.getValue(4, "Indicator")));
        assertTrue(Double.isNaN(rsi.getValue(3, "Unknown")));
    }

    @Test
    public void badPeriodLeavesNoOutput() {
        SimpleMovingAverage2 sma = feed(new SimpleMovingAverage2(UP.length), "Close", UP);
        sma.period = 2;
        assertEquals(11.0, run(sma, "Indicator")[1], 1e-9);
        sma.period = 0;
        assertTrue(Double.isNaN(run(sma, "Indicator")[1]));
        sma.period = UP.length + 1;
        assertTrue(Double.isNaN(run(sma, "Indicator")[1]));
    }

    @Test
    public void badMovingAverageTypeLeavesNoOutputAndDoesNotThrow() {
        ElderRayBullPower2 bull = feed(new ElderRayBullPower2(UP.length), "Open,High,Low,Close", UP, UP, UP, UP);
        bull.period = 2;
        bull.maType = 9;
        MACD macd = feed(new MACD(UP.length), "Close", UP);
        macd.period = 2;
        macd.shortCycle = 2;
        macd.longCycle = 3;
        macd.signalMaType = 0;
        ChaikinVolatilityIndicator2 chaikin = feed(new ChaikinVolatilityIndicator2(UP.length), "Open,High,Low,Close",
                UP, UP, UP, UP);
        chaikin.period = 2;
        chaikin.rateOfChange = 1;
        chaikin.shift = 9;
        BollingerBandsIndicator2 bands = feed(new BollingerBandsIndicator2(UP.length), "Close", UP);
        bands.period = 2;
        bands.shift = 0;
        assertTrue(Double.isNaN(run(bull, "Bull Power")[4]));
        assertTrue(Double.isNaN(run(macd, "Indicator")[4]));
        assertTrue(Double.isNaN(run(chaikin, "Indicator")[4]));
        assertTrue(Double.isNaN(run(bands, "Bollinger Band Median")[4]));
    }

    @Test
    public void missingInputSeriesLeavesNoOutput() {
        TrueRange2 trueRange = feed(new TrueRange2(UP.length), "Close", UP);
        assertTrue(Double.isNaN(run(trueRange, "Indicator")[2]));
    }
}
