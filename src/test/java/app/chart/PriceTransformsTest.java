package app.chart;

import static app.chart.Engines.feed;
import static app.chart.Engines.of;
import static app.chart.Engines.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceTransformsTest {
    private static final String OHLC = "Open,High,Low,Close";
    private static final double[] OPEN = {9}, HIGH = {12}, LOW = {8}, CLOSE = {11};

    @Test
    public void barPricesWeighHighLowAndClose() {
        assertEquals(10, run(feed(new MedianPrice2(1), OHLC, OPEN, HIGH, LOW, CLOSE), "Indicator")[0], 1e-9);
        assertEquals(31 / 3.0, run(feed(new TypicalPrice2(1), OHLC, OPEN, HIGH, LOW, CLOSE), "Indicator")[0], 1e-9);
        assertEquals(10.5, run(feed(new WeightedClose2(1), OHLC, OPEN, HIGH, LOW, CLOSE), "Indicator")[0], 1e-9);
        assertEquals(4, run(feed(new MidPrice(1), OHLC, OPEN, HIGH, LOW, CLOSE), "Indicator")[0], 1e-9);
    }

    @Test
    public void rateOfChangeAgainstPeriodBarsBack() {
        PriceRoc roc = feed(new PriceRoc(3), "Close", of(100, 110, 99));
        roc.period = 1;
        assertArrayEquals(of(0, 10, -10), run(roc, "Indicator"), 1e-9);
    }

    @Test
    public void performanceAgainstTheFirstBar() {
        PriceSeriesIndicator performance = feed(new PriceSeriesIndicator(3), "Close", of(50, 75, 40));
        assertArrayEquals(of(0, 50, -20), run(performance, "Indicator"), 1e-9);
    }

    @Test
    public void pivotLevelsFromHighLowClose() {
        PivotPoints2 pivots = feed(new PivotPoints2(2, of(0, 12, 8, 10)), "Close", of(1, 2));
        assertArrayEquals(of(10, 10), run(pivots, "P"), 1e-9);
        assertArrayEquals(of(8, 8), run(pivots, "S1"), 1e-9);
        assertArrayEquals(of(6, 6), run(pivots, "S2"), 1e-9);
        assertArrayEquals(of(12, 12), run(pivots, "R1"), 1e-9);
        assertArrayEquals(of(14, 14), run(pivots, "R2"), 1e-9);
    }
}
