package app.chart;

import static com.mfinance.chart.library.Indicator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mfinance.chart.library.Indicator;
import com.mfinance.chart.library.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The indicator job through StockChartView's addIndicator / removeIndicator / removeAllIndicator on
 * a chart loaded with daily bars, then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorsTest {
    /** Enough for the longest warm-up, WMA(150)'s. */
    private static final int BARS = 240;

    /** Kinds drawn over the prices; every other kind gets a panel of its own. */
    private static final Set<Indicator> OVER_PRICES = EnumSet.of(EMA10, EMA20, EMA50, EMA100, EMA150,
            SMA10, SMA20, SMA50, SMA100, SMA150, WMA10, WMA20, WMA50, WMA100, WMA150, Bollinger, PSAR,
            PivotPoints, FractalChaosBands, HighLowBands, LinearRegressionForecast,
            LinearRegressionIntercept, MedianPrice, MovingAverageEnvelope, PrimeNumberBands,
            TimeSeriesMovingAverage, TriangularMovingAverage, TypicalPrice, VIDYAMovingAverage,
            VariableMovingAverage, WeightedClose, WellesWilderSmoothing);

    /** Kinds with more than one output; the others have one. */
    private static final Map<Indicator, Integer> OUTPUTS = new EnumMap<>(Indicator.class);

    static {
        for (Indicator kind : EnumSet.of(AroonOscillator, EhlerFisherTransform, FractalChaosBands,
                KeltnerChannel, MACD, MovingAverageEnvelope, PrimeNumberBands, RandomWalkIndex, STARC,
                StochasticMomentumIndex, StochasticOscillator)) {
            OUTPUTS.put(kind, 2);
        }
        OUTPUTS.put(Bollinger, 3);
        OUTPUTS.put(HighLowBands, 3);
        OUTPUTS.put(DMI, 3);
        OUTPUTS.put(PivotPoints, 5);
    }

    private ControllerFixture fixture;
    private StockChartView chart;
    private ChartView2 view;
    private ChartPanel prices;
    private BaseSeries candles;

    @Before
    public void load() throws Exception {
        fixture = new ControllerFixture(true, TimeRange.ThreeMth).load("EURUSD", BARS);
        chart = fixture.controller;
        view = chart.chartView;
        prices = view.getChartPanels().panels.get(0);
        candles = prices.elements.get(0);
        fixture.chart.draw();
    }

    @After
    public void release() {
        chart.release();
    }

    private Indicator2 study(Indicator kind) {
        for (Object study : view.getIndicators()) {
            if (((Indicator2) study).uuid.equals(kind.name())) return (Indicator2) study;
        }
        throw new AssertionError(kind + " not on the chart");
    }

    /** The plotted series of an indicator, in plot order: those of its panel named for it. */
    private List<Series> outputs(Indicator kind) {
        List<Series> outputs = new ArrayList<>();
        String name = study(kind).name;
        for (BaseSeries plot : study(kind).panel.elements) {
            Series s = (Series) plot.getDataColumns().get(0);
            if (s.name.equals(name) || s.name.startsWith(name + ".")) outputs.add(s);
        }
        return outputs;
    }

    private Series output(Indicator kind, String suffix) {
        for (Series s : outputs(kind)) {
            if (s.name.endsWith(suffix)) return s;
        }
        throw new AssertionError(kind + " has no plot " + suffix);
    }

    /** The first bar that has a value. */
    private static int first(Series s) {
        int first = 0;
        while (first < s.count() && Float.isNaN(s.valueAt(first))) first++;
        return first;
    }

    private double mean(Series s, int from, int to) {
        double sum = 0;
        for (int i = from; i <= to; i++) sum += s.valueAt(i);
        return sum / (to - from + 1);
    }

    @Test
    public void everyKindAddsOnceComputesPlotsInItsPanelAndGoesAwayWithIt() {
        for (Indicator kind : Indicator.values()) {
            chart.addIndicator(kind);
            chart.addIndicator(kind);
            // a layout computes every indicator again
            fixture.chart.draw();
            assertEquals(kind + " added once", 1, view.getIndicators().size());
            Indicator2 study = study(kind);
            boolean over = OVER_PRICES.contains(kind);
            assertEquals(kind + " panels", over ? 1 : 2, view.getChartPanels().panels.size());
            ChartPanel panel = view.getChartPanels().panels.get(over ? 0 : 1);
            assertSame(kind + " panel", panel, study.panel);
            assertEquals(kind + " label", study.name, ((LabelElement) panel.panelRenderer.children.get(0)).text);
            assertEquals(kind + " labels", 1, panel.panelRenderer.children.size());
            List<Series> outputs = outputs(kind);
            assertEquals(kind + " plots", (int) OUTPUTS.getOrDefault(kind, 1), outputs.size());
            for (Series values : outputs) {
                assertEquals(BARS, values.count());
                int first = first(values);
                assertTrue(kind + " " + values.name + " computes nothing", first < BARS);
                for (int i = first; i < BARS; i++) {
                    float v = values.valueAt(i);
                    assertTrue(kind + " " + values.name + " at " + i + ": " + v, !Float.isNaN(v) && !Float.isInfinite(v));
                }
            }

            if (kind.ordinal() % 2 == 0) {
                chart.removeIndicator(kind);
            } else {
                chart.removeAllIndicator();
            }
            assertTrue(kind + " removed", view.getIndicators().isEmpty());
            assertEquals(kind + " panel removed", 1, view.getChartPanels().panels.size());
            assertEquals(Collections.singletonList(candles), prices.elements);
            assertTrue(prices.panelRenderer.children.isEmpty());
        }
    }

    @Test
    public void movingAveragePresetsSetPeriodLabelAndColourOverThePrices() {
        int[] periods = {10, 20, 50, 100, 150};
        Indicator[][] families = {{SMA10, SMA20, SMA50, SMA100, SMA150}, {EMA10, EMA20, EMA50, EMA100, EMA150},
                {WMA10, WMA20, WMA50, WMA100, WMA150}};
        String[] labels = {"SMA(%d)", "EMA(%d)", "WMA(%d)"};
        Series closes = view.getMasterDataSerie();
        for (int f = 0; f < 3; f++) {
            Set<Object> colours = new HashSet<>();
            for (int p = 0; p < 5; p++) {
                Indicator kind = families[f][p];
                chart.addIndicator(kind);
                Indicator2 study = study(kind);
                assertEquals(kind.name(), periods[p], study.getParam("Period").value);
                assertEquals(String.format(labels[f], periods[p]), study.name);
                assertSame(prices, study.getParam("Panel").value);
                assertSame(closes, study.getParam("Series").value);
                colours.add(study.getParam("Color").value);
                if (f == 0) {
                    assertEquals(kind.name(), mean(closes, BARS - periods[p], BARS - 1),
                            outputs(kind).get(0).valueAt(BARS - 1), 1e-3);
                }
            }
            assertEquals(labels[f], 5, colours.size());
            chart.removeAllIndicator();
        }
    }

    @Test
    public void overlaysShareThePricePanelAndTheOthersStackInPanelsOfTheirOwn() {
        chart.addIndicator(SMA20);
        chart.addIndicator(RSI);
        chart.addIndicator(Bollinger);
        chart.addIndicator(MACD);
        fixture.chart.draw();

        List<ChartPanel> panels = view.getChartPanels().panels;
        assertEquals(3, panels.size());
        assertSame(panels.get(1), study(RSI).panel);
        assertSame(panels.get(2), study(MACD).panel);
        // candles, the average and three bands; a label for each indicator
        assertEquals(5, prices.elements.size());
        assertEquals(2, prices.panelRenderer.children.size());
        // the new panels take their share of the height below the prices
        assertTrue(panels.get(1).bounds.top >= prices.bounds.bottom - 1);
        assertTrue(panels.get(2).bounds.height() > 0);

        chart.removeIndicator(RSI);
        assertEquals(2, panels.size());
        assertSame(panels.get(1), study(MACD).panel);
        chart.removeIndicator(SMA20);
        assertEquals(4, prices.elements.size());

        chart.removeAllIndicator();
        assertTrue(view.getIndicators().isEmpty());
        assertEquals(1, panels.size());
        assertEquals(Collections.singletonList(candles), prices.elements);
        assertTrue(prices.panelRenderer.children.isEmpty());
    }

    @Test
    public void oneIndicatorOfEachKind() {
        chart.addIndicator(RSI);
        Indicator2 first = study(RSI);
        first.getParam("Period").value = 5;
        chart.addIndicator(RSI);
        // the second is refused, even with other settings, and makes no panel
        assertEquals(1, view.getIndicators().size());
        assertSame(first, study(RSI));
        assertEquals(2, view.getChartPanels().panels.size());
        assertEquals("RSI(5)", first.name);

        // presets of one family are kinds of their own
        chart.addIndicator(SMA10);
        chart.addIndicator(SMA20);
        assertEquals(3, view.getIndicators().size());

        // removing a kind that is not on the chart changes nothing
        chart.removeIndicator(MACD);
        assertEquals(3, view.getIndicators().size());

        chart.removeIndicator(RSI);
        chart.addIndicator(RSI);
        assertNotEquals(first, study(RSI));
        assertEquals("RSI(14)", study(RSI).name);
    }

    @Test
    public void anIndicatorThatFailsIsDroppedAndTheOneAfterItIsStillComputed() {
        chart.addIndicator(Aroon);
        chart.addIndicator(RSI);
        // no bars are loaded for this symbol: Aroon fails on the next calculation
        study(Aroon).getParam("Symbol").value = "GBPUSD";
        study(RSI).getParam("Period").value = 5;
        // adding an indicator calculates them all
        chart.addIndicator(SMA20);
        assertEquals(2, view.getIndicators().size());
        assertEquals("RSI(5)", study(RSI).name);
    }

    @Test
    public void parametersFollowANewMasterSymbol() {
        chart.addIndicator(SMA20);
        chart.addIndicator(Aroon);
        chart.addIndicator(RSI);
        fixture.chart.draw();

        fixture.load("USDJPY", 250);
        fixture.chart.draw();

        assertEquals("USDJPY", study(Aroon).getParam("Symbol").value);
        Series closes = view.getMasterDataSerie();
        assertEquals("USDJPY.close", closes.name);
        assertSame(closes, study(SMA20).getParam("Series").value);
        assertSame(closes, study(RSI).getParam("Series").value);
        for (Indicator kind : new Indicator[] {SMA20, Aroon, RSI}) {
            assertEquals(kind.name(), 250, outputs(kind).get(0).count());
        }
        // the reload cleared the price panel; the average is plotted there again
        assertEquals(2, prices.elements.size());
        assertEquals(mean(closes, 230, 249), outputs(SMA20).get(0).valueAt(249), 1e-3);
    }

    @Test
    public void eachOutputReachesThePlotNamedForIt() {
        Indicator[] kinds = {Bollinger, HighLowBands, StochasticOscillator, StochasticMomentumIndex, Aroon,
                AroonOscillator, EhlerFisherTransform};
        for (Indicator kind : kinds) chart.addIndicator(kind);
        fixture.chart.draw();

        Series closes = view.getMasterDataSerie();
        for (Indicator bands : new Indicator[] {Bollinger, HighLowBands}) {
            Series top = output(bands, ".Top"), median = output(bands, ".Median"), bottom = output(bands, ".Bottom");
            assertSame(median, outputs(bands).get(0));
            for (int i = 30; i < BARS; i++) {
                assertTrue(bands + " at " + i, top.valueAt(i) >= median.valueAt(i) && median.valueAt(i) >= bottom.valueAt(i));
            }
        }
        assertEquals(mean(closes, BARS - 20, BARS - 1), output(Bollinger, ".Median").valueAt(BARS - 1), 1e-3);
        // %K first; the oscillator's %D is the 9-bar simple average of its %K
        Series k = output(StochasticOscillator, ".%K"), d = output(StochasticOscillator, ".%D");
        assertSame(k, outputs(StochasticOscillator).get(0));
        assertEquals(mean(k, BARS - 9, BARS - 1), d.valueAt(BARS - 1), 1e-3);
        assertTrue(outputs(StochasticMomentumIndex).get(0).name.endsWith(".%K"));
        assertTrue(swing(output(StochasticMomentumIndex, ".%D")) < swing(output(StochasticMomentumIndex, ".%K")));

        // Aroon is the one up-minus-down line, the oscillator's pair are the up and down lines
        Series aroon = outputs(Aroon).get(0), up = output(AroonOscillator, ".Up"), down = output(AroonOscillator, ".Down");
        for (int i = 14; i < BARS; i++) {
            assertEquals(up.valueAt(i) - down.valueAt(i), aroon.valueAt(i), 1e-3);
            assertTrue(up.valueAt(i) >= 0 && up.valueAt(i) <= 100);
        }
        // the trigger is the transform one bar late
        Series main = output(EhlerFisherTransform, ".Main"), trigger = output(EhlerFisherTransform, ".Trigger");
        for (int i = 20; i < BARS; i++) assertEquals(main.valueAt(i - 1), trigger.valueAt(i), 1e-6);
    }

    @Test
    public void plotsStartAtTheirFirstCompleteBar() {
        Indicator[] kinds = {WMA100, HighLowBands, StochasticOscillator, CoppockCurve};
        for (Indicator kind : kinds) chart.addIndicator(kind);
        fixture.chart.draw();

        Series closes = view.getMasterDataSerie();
        Series wma = outputs(WMA100).get(0);
        assertEquals(100, first(wma));
        double weighted = 0;
        for (int k = 1; k <= 100; k++) weighted += k * closes.valueAt(k);
        assertEquals(weighted / 5050, wma.valueAt(100), 1e-3);
        // the bands' triangular average of period 14 completes at bar 21, within the prices
        for (Series band : outputs(HighLowBands)) {
            assertEquals(band.name, 21, first(band));
            for (int i = 21; i < 40; i++) {
                assertTrue(band.name + " at " + i, band.valueAt(i) > 80 && band.valueAt(i) < 120);
            }
        }
        Series k = output(StochasticOscillator, ".%K"), d = output(StochasticOscillator, ".%D");
        assertEquals(11, first(k));
        assertEquals(19, first(d));
        assertEquals(mean(k, 11, 19), d.valueAt(19), 1e-3);
        assertEquals(23, first(outputs(CoppockCurve).get(0)));
    }

    private static double swing(Series s) {
        double sum = 0;
        for (int i = 41; i < s.count(); i++) sum += Math.abs(s.valueAt(i) - s.valueAt(i - 1));
        return sum;
    }

    @Test
    public void settingsReachTheirEngines() {
        chart.addIndicator(DetrendedPriceOscillator);
        chart.addIndicator(STARC);
        fixture.chart.draw();
        float simple = outputs(DetrendedPriceOscillator).get(0).valueAt(BARS - 1);
        float width = output(STARC, ".Top").valueAt(BARS - 1) - output(STARC, ".Bottom").valueAt(BARS - 1);

        study(DetrendedPriceOscillator).getParam("MA Type").value = 2;
        study(STARC).getParam("Shift").value = 2.2f;
        view.markNeedsLayout();
        fixture.chart.draw();

        assertEquals("Det Price Osc(14, EMA)", study(DetrendedPriceOscillator).name);
        assertNotEquals(simple, outputs(DetrendedPriceOscillator).get(0).valueAt(BARS - 1), 1e-4);
        assertEquals(2 * width, output(STARC, ".Top").valueAt(BARS - 1) - output(STARC, ".Bottom").valueAt(BARS - 1), 1e-3);
    }
}
