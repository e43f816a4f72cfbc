package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mfinance.chart.library.Indicator;
import com.mfinance.chart.library.LineDrawing;
import com.mfinance.chart.library.LineDrawingType;
import com.mfinance.chart.library.TimeRange;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawing tools, crosshair and price alerts, each driven through StockChartView and the touch screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingsTest {
    private static final int LINE = 0xFF8080FF;
    private final ControllerFixture fixture;
    private final StockChartView chart;
    private final ChartFixture f;

    public DrawingsTest() throws Exception {
        fixture = new ControllerFixture(true, TimeRange.ConstantRange).load("EURUSD", 120);
        chart = fixture.controller;
        f = fixture.chart;
        f.draw();
    }

    @Test
    public void eachToolIsPlacedWithTapsAtTheTappedBarsAndPrices() throws Exception {
        LineDrawingType[] types = LineDrawingType.values();
        int[] colors = {Color.YELLOW, Color.CYAN, 0xFF00FF80, 0xFFFF8000};
        for (int t = 0; t < types.length; t++) {
            chart.startDrawLine(new LineDrawing(types[t], colors[t]));
            int points = types[t] == LineDrawingType.HorizontalLine ? 1 : 2;
            for (int p = 0; p < points; p++) {
                f.singleTap(f.x(75 + 20 * p + t), f.y(price(75 + 20 * p + t)));
            }
            assertEquals(t + 1, fixture.recorder.drawn);
            assertEquals(t + 1, f.panel.drawables.size());
            BaseDrawing drawing = (BaseDrawing) f.panel.drawables.get(t);
            List<DatePosition> placed = positions(drawing);
            for (int p = 0; p < points; p++) {
                assertEquals(f.closes.timeAt(75 + 20 * p + t), placed.get(p).date);
                assertEquals(price(75 + 20 * p + t), placed.get(p).value, onePixel());
            }
            assertTrue(count(f.draw(), colors[t]) > 100);
        }
    }

    @Test
    public void aTapSelectsADrawingAndRemoveSelectedTakesOnlyThatOne() {
        BaseDrawing low = line(70, 80, 0), high = line(90, 110, 60);
        f.singleTap(f.x(100), f.panel.bounds.top + 20);
        assertNull(f.view.getSelectedDrawing());
        chart.removeSelectedDrawing();
        assertEquals(2, f.panel.drawables.size());
        f.singleTap((f.x(70) + f.x(80)) / 2, (f.y(price(70)) + f.y(price(80))) / 2);
        assertSame(low, f.view.getSelectedDrawing());
        chart.removeSelectedDrawing();
        assertEquals(Arrays.asList(high), f.panel.drawables);
    }

    @Test
    public void removeAllDrawingClearsTheChartAndItsIndicatorPanels() {
        line(70, 80, 0);
        chart.addIndicator(Indicator.RSI);
        f.draw();
        ChartPanel rsi = f.view.getChartPanels().panels.get(1);
        chart.startDrawLine(new LineDrawing(LineDrawingType.Line, LINE));
        f.singleTap(f.x(90), rsi.bounds.centerY() - 10);
        f.singleTap(f.x(110), rsi.bounds.centerY() + 10);
        assertEquals(1, rsi.drawables.size());
        chart.startDrawLine(new LineDrawing(LineDrawingType.Line, Color.YELLOW));
        f.singleTap(f.x(100), f.y(price(100)));
        chart.removeAllDrawing();
        f.singleTap(f.x(110), f.y(price(110)));
        assertTrue(f.panel.drawables.isEmpty() && rsi.drawables.isEmpty());
        assertEquals(0, count(f.draw(), Color.YELLOW) + count(f.draw(), LINE));
        assertEquals(2, fixture.recorder.drawn);
    }

    @Test
    public void stopDrawLineAfterAPanDropsTheArmedTool() {
        chart.startDrawLine(new LineDrawing(LineDrawingType.Line, Color.YELLOW));
        f.drag(400, 300, 370, 300, 340, 300, 310, 300);
        f.singleTap(f.x(90), f.y(price(90)));
        chart.stopDrawLine();
        f.singleTap(f.x(100), f.y(price(100)));
        f.singleTap(f.x(110), f.y(price(110)));
        assertTrue(f.panel.drawables.isEmpty());
        assertEquals(0, fixture.recorder.drawn);
        assertEquals(0, count(f.draw(), Color.YELLOW));
    }

    @Test
    public void crosshairOnShowsTheBarsReadOutAndOffHidesIt() throws Exception {
        chart.setCrosshairOn(true);
        f.draw();
        Crosshair crosshair = f.view.getCrosshair();
        f.drag(crosshair.xPos, crosshair.yPos, crosshair.xPos + 30, crosshair.yPos, f.x(100), f.y(105));
        assertEquals(f.x(100), crosshair.xPos, 0);
        Bitmap on = f.draw();
        assertEquals("Close: " + f.panel.priceScale.numberFormat.format(price(100)), field(crosshair, "closeText"));
        assertTrue(count(on, Color.WHITE, (int) f.y(105)) > 200);
        chart.setCrosshairOn(false);
        assertEquals(0, count(f.draw(), Color.WHITE, (int) f.y(105)));
    }

    @Test
    public void alertsAtTheCrosshairPriceGoOnACrossingQuoteOrADoubleTap() {
        float last = price(119);
        chart.setCrosshairOn(true);
        f.draw();
        Crosshair crosshair = f.view.getCrosshair();
        f.drag(crosshair.xPos, crosshair.yPos, crosshair.xPos, crosshair.yPos - 30, crosshair.xPos, f.y(last + 2));
        chart.addPriceAlert();
        f.drag(crosshair.xPos, crosshair.yPos, crosshair.xPos, crosshair.yPos + 30, crosshair.xPos, f.y(last - 3));
        chart.addPriceAlert();
        ArrayList alerts = f.panel.priceScale.labelRenderers;
        assertEquals(2, alerts.size());
        TickLabel above = (TickLabel) alerts.get(0), below = (TickLabel) alerts.get(1);
        assertEquals(last + 2, above.position, onePixel());
        assertEquals(last - 3, below.position, onePixel());
        chart.onQuote(new Quote("EURUSD", Float.toString(last + 1.9f), "", time()));
        chart.onQuote(new Quote("EURUSD", Float.toString(last - 1), "", time()));
        assertEquals(2, alerts.size());
        chart.onQuote(new Quote("EURUSD", Float.toString(above.position), "", time()));
        assertEquals(Arrays.asList(below), alerts);
        chart.setCrosshairOn(false);
        f.draw();
        f.doubleTap(f.x(100), f.y(below.position) + 10);
        assertTrue(alerts.isEmpty());
    }

    // the rules

    @Test
    public void aPointSnapsToTheNearestBarAndKeepsTheTappedPrice() throws Exception {
        float step = f.x(91) - f.x(90);
        chart.startDrawLine(new LineDrawing(LineDrawingType.Line, Color.YELLOW));
        f.singleTap(f.x(90) + step * 0.4f, 200);
        f.singleTap(f.x(100) + step * 0.6f, 300);
        List<DatePosition> placed = positions(f.view.getSelectedDrawing());
        assertEquals(f.closes.timeAt(90), placed.get(0).date);
        assertEquals(f.closes.timeAt(101), placed.get(1).date);
        assertEquals(f.panel.priceScale.yToValue(200), placed.get(0).value, 0.0001);
        assertEquals(f.panel.priceScale.yToValue(300), placed.get(1).value, 0.0001);
    }

    @Test
    public void aTrendRangeWithBothPointsAtOnePriceDrawsUprightLinesThatATapSelects() {
        chart.startDrawLine(new LineDrawing(LineDrawingType.TrendRange, Color.YELLOW));
        f.singleTap(f.x(80), 300);
        f.singleTap(f.x(100), 300);
        BaseDrawing range = f.view.getSelectedDrawing();
        Bitmap bitmap = f.draw();
        for (int bar : new int[] {80, 100}) {
            int lit = 0;
            for (int x = (int) f.x(bar) - 2; x <= f.x(bar) + 2; x++) {
                for (int y = 200; y < 400; y++) {
                    if (bitmap.getPixel(x, y) == Color.YELLOW) lit++;
                }
            }
            assertTrue(lit > 100);
        }
        f.singleTap(f.x(90), 300);
        assertNull(f.view.getSelectedDrawing());
        f.singleTap(f.x(80) + 10, 250);
        assertSame(range, f.view.getSelectedDrawing());
    }

    @Test
    public void aTapWithinFortyPixelsOfALineSelectsIt() {
        chart.startDrawLine(new LineDrawing(LineDrawingType.HorizontalLine, Color.YELLOW));
        f.singleTap(f.x(90), 300);
        BaseDrawing line = f.view.getSelectedDrawing();
        f.singleTap(f.x(100), 342);
        assertNull(f.view.getSelectedDrawing());
        f.singleTap(f.x(100), 338);
        assertSame(line, f.view.getSelectedDrawing());
    }

    @Test
    public void draggingAnEndMovesOnlyItWhileDraggingTheLineMovesBoth() throws Exception {
        BaseDrawing line = line(80, 100, 0);
        f.drag(f.x(100), f.y(price(100)), f.x(102), f.y(price(100)), f.x(105), f.y(price(100)) - 40);
        List<DatePosition> placed = positions(line);
        assertEquals(f.closes.timeAt(80), placed.get(0).date);
        assertEquals(price(80), placed.get(0).value, 0);
        assertEquals(f.closes.timeAt(105), placed.get(1).date);
        assertEquals(f.panel.priceScale.yToValue(f.y(price(100)) - 40), placed.get(1).value, onePixel());

        float fromX = f.x(90), fromY = (f.y(price(80)) + f.y(price(100)) - 40) / 2;
        f.drag(fromX, fromY, fromX - 20, fromY + 10, f.x(85), fromY + 30);
        placed = positions(line);
        assertEquals(f.closes.timeAt(75), placed.get(0).date);
        assertEquals(f.closes.timeAt(100), placed.get(1).date);
        assertEquals(f.panel.priceScale.yToValue(f.y(price(80)) + 30), placed.get(0).value, onePixel());
        assertEquals(f.panel.priceScale.yToValue(f.y(price(100)) - 10), placed.get(1).value, onePixel());
    }

    @Test
    public void noAlertIsAddedAtTheCurrentPrice() {
        chart.setCrosshairOn(true);
        f.draw();
        float price = f.panel.priceScale.yToValue(f.view.getCrosshair().yPos);
        chart.onQuote(new Quote("EURUSD", Float.toString(price), "", time()));
        chart.addPriceAlert();
        assertTrue(f.panel.priceScale.labelRenderers.isEmpty());
    }

    private BaseDrawing line(int from, int to, float up) {
        chart.startDrawLine(new LineDrawing(LineDrawingType.Line, LINE));
        f.singleTap(f.x(from), f.y(price(from)) - up);
        f.singleTap(f.x(to), f.y(price(to)) - up);
        return f.view.getSelectedDrawing();
    }

    private float price(int bar) {
        return f.closes.valueAt(bar);
    }

    private float onePixel() {
        return f.panel.priceScale.yToValue(0) - f.panel.priceScale.yToValue(1);
    }

    private String time() {
        return Long.toString(f.closes.lastTime().getMillis() + 3600000);
    }

    /** The drawing's placed points, in the order its class declares them. */
    private static List<DatePosition> positions(BaseDrawing drawing) throws Exception {
        List<DatePosition> placed = new ArrayList<>();
        for (Field field : drawing.getClass().getDeclaredFields()) {
            if (field.getType() == Position.class) {
                placed.add((DatePosition) field(drawing, field.getName()));
            }
        }
        return placed;
    }

    private static Object field(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }

    private static int count(Bitmap bitmap, int color) {
        return count(bitmap, color, -1);
    }

    /** Pixels of the colour in one row, or in the whole picture for row -1. */
    private static int count(Bitmap bitmap, int color, int row) {
        int n = 0;
        for (int y = Math.max(row, 0); y <= (row < 0 ? bitmap.getHeight() - 1 : row); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }
}
