/*
 * Adapts a ChartView2 to the BaseChartController callbacks, which supply history, live quotes and
 * user commands. loadSeries turns primarySeries into the OHLCV map seriesMap and hands off to the
 * UI thread. applySeries then binds that map as master data, sets periodicity and precision, and
 * calls changePlot and changeTimeRange in that order. onQuote extends or appends bars in the same
 * map and checks price alerts. Panel 0 is treated throughout as the main price panel. Index 0 of
 * its elements list is the main series, and index 1 is an optional overlay. init must run first,
 * because it sets chartView, which every other method dereferences.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import com.mfinance.chart.library.Indicator;
import com.mfinance.chart.library.LineDrawing;
import com.mfinance.chart.library.Plot;
import com.mfinance.chart.library.TimeRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Besides history, the controller keeps a current-price line and a set of price alerts. It also
 * owns user drawings and indicators, all of them held on the main panel's price scale or the
 * view's own lists.
 */
public final class StockChartView extends BaseChartController {
    /**
     * Assigned only in init, from the activity's view with id viewId. Every other method reads it
     * without a null check.
     */
    ChartView2 chartView;
    /**
     * OHLCV map built by ChartView2.createOhlcvMap and read through the keys ".open", ".high",
     * ".low" and ".close". loadSeries replaces it as a whole, and onQuote appends records to it.
     */
    Map seriesMap;

    /**
     * Map for the secondary symbol, built like seriesMap. Only its ".close" series is ever drawn.
     */
    private Map overlaySeries;

    /**
     * The colours, plot type and range are stored in inherited fields before the package check, so
     * they are already set when startLoader runs. The application's package name is tested against
     * one prefix and four exact names held as PackedString values. Any other package makes the
     * constructor throw.
     */
    public StockChartView(Activity activity, int viewId, String host, int historyPort, int quotePort, int upColor, int downColor, Plot plot, TimeRange range) {
        super(activity, viewId, host, historyPort, quotePort);

        // Everything is wrapped so that any Throwable, checked or not, leaves through rethrow
        // without being wrapped in another exception.
        try {
            this.upColor = upColor;
            this.downColor = downColor;
            plotType = plot;
            timeRange = range;
            // Refuse to run unless the host package is one of the allowed ones
            if (!activity.getApplicationContext().getPackageName().startsWith((new PackedString(new long[]{1819191933291516395L, 487874236651890592L, 3620015150915894270L})).toString()) && !activity.getApplicationContext().getPackageName().equals((new PackedString(new long[]{7301884281112397061L, 7058505968891698508L, 3526863108880542953L, 7293129393313981880L, 2918459615407463209L})).toString()) && !activity.getApplicationContext().getPackageName().equals((new PackedString(new long[]{187032116107833268L, 8398794157832195928L, 8954338615712900510L, -9159899128330583358L, 2476053741552786999L})).toString()) && !activity.getApplicationContext().getPackageName().equals((new PackedString(new long[]{-307949934648759596L, -1162248109575606853L, -2815904826458779356L, 8204922338887213584L})).toString()) && !activity.getApplicationContext().getPackageName().equals((new PackedString(new long[]{8824486424547278553L, 3936030011770790420L, -3005424371066693665L, -2433966466771597483L})).toString())) {
                // This is a checked exception with no throws clause; rethrow below lets it escape
                // the constructor unchanged, so startLoader() never runs.
                throw new Exception();
            } else {
                // Reached only when the package test passes, and only after every field above has
                // been assigned.
                this.startLoader();
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Writing "throw" in front of the call lets Java's flow rules
            // treat the catch block as always ending abruptly.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the same setup as the nine-argument constructor, including the package test and the
     * loader start.
     */
    public StockChartView(Activity activity, int viewId, String host, int historyPort, int upColor, int downColor, Plot plot, TimeRange range) {
        // The quote port defaults to one above the history port, so 9000 gives 9001.
        this(activity, viewId, host, historyPort, historyPort + 1, upColor, downColor, plot, range);
    }

    /**
     * Converts the parallel lists in primarySeries into OhlcBar objects, narrowing each Double to
     * float, and wraps them as a new OHLCV map. The loop is bounded by openPrices alone. The high,
     * low, close and timestamp lists must be at least as long, or get throws
     * IndexOutOfBoundsException.
     */
    @Override
    protected final void loadSeries(String symbol, int scale, int digits) {
        ArrayList bars = new ArrayList();

        for (int index = 0; index < this.primarySeries.openPrices.size(); ++index) {
            OhlcBar bar = new OhlcBar(((Double) this.primarySeries.openPrices.get(index)).floatValue(), ((Double) this.primarySeries.highPrices.get(index)).floatValue(), ((Double) this.primarySeries.lowPrices.get(index)).floatValue(), ((Double) this.primarySeries.closePrices.get(index)).floatValue());
            // Each timestamp becomes a Joda DateTime. The map's time axis comes from these values.
            bar.time = new DateTime(this.primarySeries.timestamps.get(index));
            bars.add(bar);
        }

        // The previous map is dropped here. Any series objects still built on it keep pointing at
        // the old data until changePlot builds new ones.
        this.seriesMap = ChartView2.createOhlcvMap(bars, this.primarySeries.symbol);
        // The chart is bound on the UI thread. ChangeRangeTask carries the periodicity code and
        // the number of decimal digits.
        this.activity.runOnUiThread(new ChangeRangeTask(this, scale, digits));
    }

    /**
     * One-time styling of the view, crosshair and main panel, plus listener registration. Sizes
     * meant to track screen density are multiplied by ChartView2.density. For example, the 6-unit
     * date label font becomes 12 px at density 2.0.
     */
    @Override
    protected final void init() {
        float density = ChartView2.density;
        this.chartView = (ChartView2) this.activity.findViewById(this.viewId);
        LineStyle borderStyle;
        (borderStyle = new LineStyle()).color = Color.argb(255, 200, 200, 200);
        borderStyle.width = 3.0F;
        this.chartView.setPanelsRectLineStyle(borderStyle);
        this.chartView.getDateScalePanel().padding.set(5.0F, 0.0F, 0.0F);
        (this.chartView.getDateScale()).periodicity = new Periodicity2(1, Periodicity.TAPeriodicityDay);
        (this.chartView.getDateScalePanel()).tickSpacing = 60.0F * density;
        (this.chartView.getDateScale()).autoRange = false;
        (this.chartView.getDateScalePanel()).lineStyle.color = borderStyle.color;
        (this.chartView.getDateScalePanel()).labelStyle.color = Color.argb(255, 200, 200, 200);
        (this.chartView.getDateScalePanel()).labelStyle.typeface = Typeface.DEFAULT_BOLD;
        (this.chartView.getDateScalePanel()).labelStyle.fontSize = 6.0F * density;
        (this.chartView.getDateScale()).minSpacing = 13.0F;
        (this.chartView.getDateScale()).maxSpacing = 300.0F;
        (this.chartView.getYScale()).style.color = Color.argb(255, 200, 200, 200);
        (this.chartView.getYScale()).style.fontSize = 10.0F * density;
        // Dark grey 1 px stroke used both as the grid prototype pen and as the main panel's grid
        // pen.
        LineStyle gridStyle = new LineStyle(Color.rgb(50, 50, 50), 1.0F);
        gridStyle.style = Style.STROKE;
        (this.chartView.getGridPrototype()).pen = gridStyle;
        // A wider, lighter 5 px pen for the lines that separate stacked panels.
        LineStyle separatorStyle = new LineStyle();
        GridPainter gridPainter = new GridPainter();
        separatorStyle.color = Color.argb(255, 150, 150, 150);
        separatorStyle.width = 5.0F;
        gridPainter.pen = separatorStyle;
        this.chartView.getChartPanels().separatorStyle.pen = separatorStyle;
        ChartPanel mainPanel;
        (mainPanel = this.chartView.getChartPanels().panels.get(0)).gridPainter.pen = gridStyle;
        mainPanel.heightRatio = 0.2F;
        // scale is clamped so it never falls below heightRatio. For example, a scale of 0.1 is
        // raised to 0.2.
        if (mainPanel.scale < mainPanel.heightRatio) {
            mainPanel.scale = mainPanel.heightRatio;
        }

        mainPanel.fillStyle.fillType = FillType.SOLID;
        mainPanel.fillStyle.solidColor = Color.BLACK;
        // Ties the crosshair to the main panel. addPriceAlert later converts the crosshair's y
        // position through this panel's price scale.
        this.chartView.getCrosshair().chart = mainPanel;
        this.chartView.getCrosshair().tooltipDrawer.fontSize = 12.0F * density;
        Crosshair crosshair;
        (crosshair = this.chartView.getCrosshair()).tooltipDrawer.applyTo(crosshair.textPaint);
        crosshair.alertStyle.applyTo(crosshair.markPaint);
        crosshair.dashedStyle.applyTo(crosshair.guidePaint);
        crosshair.labelDrawer.applyTo(crosshair.boxPaint, null);
        // Starts with manual scaling and free panning; callers can switch to auto scaling later.
        this.setAutoScale(false);
        // Adds the current-price marker to the price scale. onQuote, addPriceAlert,
        // setYAxisFontSize and applySeries all read index 0 of this list as a PlotStyle, so they
        // depend on this being the entry at index 0.
        mainPanel.priceScale.series.add(new PlotStyle(10.0F * density));
        // Completed user drawings and price-alert events are forwarded back to this controller
        // through these two bridge objects.
        this.chartView.setUserDrawingListener(new DrawCompleteNotifier(this));
        this.chartView.setPriceAlertListener(new ChartEventBridge(this));
    }

    /**
     * Auto mode pairs horizontal panning with automatic vertical rescaling. Manual mode allows
     * free panning with a fixed vertical scale.
     */
    @Override
    public final void setAutoScale(boolean autoScale) {
        ChartPanel panel = this.chartView.getChartPanels().panels.get(0);
        if (autoScale) {
            panel.moveMode = PanelMoveMode.SCXPanelHorizontalMoveWithAutoScale;
            panel.scaleMode = AutoScaleMode.AUTO;
        } else {
            panel.moveMode = PanelMoveMode.SCXPanelMove;
            panel.scaleMode = AutoScaleMode.MANUAL;
        }

        // Changing modes has no visible effect until the view is laid out again.
        this.chartView.markNeedsLayout();
    }

    /**
     * Rebuilds the main series from the current seriesMap for the chosen plot style. A null plot
     * is ignored and leaves the current series in place.
     */
    @Override
    public final void changePlot(Plot plot) {
        if (plot == null) {
            return;
        }

        this.plotType = plot;
        BaseSeries series = null;
        switch (plot) {
            case Candle: {
                int risingColor = this.upColor;
                int fallingColor = this.downColor;
                // Rising and falling candles use a zero-width line in the same colour as the solid
                // fill. The falling style passes that one line object for both of its line
                // arguments.
                CandleSeries candles = new CandleSeries(this.seriesMap);
                LineStyle fallingLine = new LineStyle(fallingColor, 0.0F);
                FillStyle fallingFill;
                (fallingFill = new FillStyle(FillType.SOLID)).solidColor = fallingColor;
                CandleStyle fallingStyle = new CandleStyle(fallingLine, fallingLine, fallingFill);
                LineStyle risingLine = new LineStyle(risingColor, 0.0F);
                FillStyle risingFill;
                (risingFill = new FillStyle(FillType.SOLID)).solidColor = risingColor;
                candles.setRisingStyle(new CandleStyle(risingLine, risingLine, risingFill));
                candles.setFallingStyle(fallingStyle);
                series = candles;
                break;
            }
            case OHLC: {
                int risingColor = this.upColor;
                int fallingColor = this.downColor;
                OhlcBarSeries bars = new OhlcBarSeries(this.seriesMap);
                series = bars;
                // updatePaints runs after each style is assigned, so the paints reflect both the
                // up and the down colour.
                bars.upStyle = new LineStyle(risingColor, 0.0F);
                bars.updatePaints();
                bars.downStyle = new LineStyle(fallingColor, 0.0F);
                bars.updatePaints();
                break;
            }
            case Line: {
                // The line plot draws a white 2 px line. upColor and downColor are not used for
                // it.
                series = new AreaSeries(this.seriesMap);
                LineStyle lineStyle = new LineStyle(Color.WHITE, 2.0F);
                ((AreaSeries) series).setLineStyle(lineStyle);
                break;
            }
            default:
                break;
        }

        // The main series is kept at index 0. set(0, ...) keeps an overlay at index 1 in place,
        // and an empty list takes the add branch.
        if (this.chartView.getChartPanels().panels.get(0).elements.size() == 0) {
            this.chartView.getChartPanels().panels.get(0).elements.add(series);
        } else {
            this.chartView.getChartPanels().panels.get(0).elements.set(0, series);
        }

        // The panel is updated and laid out, and refreshChart then posts a delayed reset after
        // these changes.
        this.chartView.getChartPanels().panels.get(0).update();
        this.chartView.markNeedsLayout();
        this.refreshChart();
    }

    /**
     * Applies one quote to the last bar, or starts a new bar when the quote is past the end of the
     * current one. The bid string is parsed as the price, so a non-numeric bid throws
     * NumberFormatException. The map must already hold at least one bar, since index count − 1 is
     * read.
     */
    @Override
    public final void onQuote(Quote quote) {
        float price = Float.parseFloat(quote.bid);
        this.latestPrice = price;
        int lastIndex = ((Series) this.seriesMap.get(".open")).count() - 1;
        DateTime lastTime = ((Series) this.seriesMap.get(".open")).lastTime();
        float open = ((Series) this.seriesMap.get(".open")).valueAt(lastIndex);
        float high = ((Series) this.seriesMap.get(".high")).valueAt(lastIndex);
        float low = ((Series) this.seriesMap.get(".low")).valueAt(lastIndex);
        float close = ((Series) this.seriesMap.get(".close")).valueAt(lastIndex);
        OhlcBar bar;
        (bar = new OhlcBar(open, high, low, close)).time = lastTime;
        // barEnd is the start of the next period. For example, on the hourly code 2, a bar at
        // 10:00 ends at 11:00.
        DateTime barEnd = this.stepTime(lastTime);
        DateTime quoteTime = new DateTime(quote.time);
        boolean newBar;
        // A quote at 10:40 is before 11:00, so it only moves close and stretches high or low. A
        // quote at 11:00 or later starts a new bar.
        if (barEnd.isAfter(quoteTime)) {
            newBar = false;
            bar.close = price;
            if (bar.high < bar.close) {
                bar.high = bar.close;
            }

            if (bar.low > bar.close) {
                bar.low = bar.close;
            }
        } else {
            newBar = true;

            // Fill periods without quotes with flat bars at the last close
            for (DateTime next = this.stepTime(barEnd); !next.isAfter(quoteTime); next = this.stepTime(next)) {
                OhlcBar gapBar;
                (gapBar = new OhlcBar(close, close, close, close)).time = barEnd;
                ChartView2.addOhlcvRecord(this.seriesMap, gapBar);
                barEnd = next;
            }

            bar = new OhlcBar(price, price, price, price);
            bar.time = barEnd;
        }

        ChartView2.addOhlcvRecord(this.seriesMap, bar);
        YAxisRenderer priceScale;
        ((PlotStyle) (priceScale = this.chartView.getChartPanels().panels.get(0).priceScale).series.get(0)).lineOffset = price;
        ArrayList triggered = new ArrayList();
        Iterator iterator = priceScale.labelRenderers.iterator();

        // An alert fires once the price reaches its level from the side it started on
        while (iterator.hasNext()) {
            TickLabel alert = (TickLabel) iterator.next();
            // The direction is set by comparing the alert's size with its position. For example,
            // size 1.10 with position 1.20 counts as rising and fires once a quote reaches 1.20 or
            // more.
            boolean rising = alert.size < alert.position;
            if ((rising && price >= alert.position) || (!rising && price <= alert.position)) {
                triggered.add(alert);
            }
        }

        // Triggered alerts are removed in a second pass, after iteration over labelRenderers has
        // finished, so that list is not changed while being iterated.
        iterator = triggered.iterator();

        while (iterator.hasNext()) {
            TickLabel alert = (TickLabel) iterator.next();
            priceScale.labelRenderers.remove(alert);
        }

        // The redraw is handed to the UI thread. The flag tells ReloadTask whether at least one
        // bar was appended.
        this.activity.runOnUiThread(new ReloadTask(this, newBar));
    }

    /**
     * Starts an interactive drawing on the main panel, after cancelling any drawing already in
     * progress.
     */
    @Override
    public final void startDrawLine(LineDrawing drawing) {
        this.chartView.cancelUserDrawing();
        ChartPanel panel = this.chartView.getChartPanels().panels.get(0);
        BaseDrawing tool = null;
        switch (drawing.getLineDrawingType()) {
            case Line:
                tool = new TrendLineDrawing(panel);
                break;
            case HorizontalLine:
                tool = new HorizontalLineDrawing(panel);
                break;
            case FibonacciRetracement:
                tool = new FibonacciDrawing(panel);
                break;
            case TrendRange:
                tool = new ArrowTool(panel);
                break;
            default:
                break;
        }

        // The new tool takes the requested colour before it becomes the active user drawing.
        tool.setColor(drawing.getColor());
        Iterator panels = this.chartView.chartPanels.panels.iterator();

        // Every existing drawing on every panel is deactivated, so only the new tool responds to
        // touches.
        while (panels.hasNext()) {
            ChartPanel chartPanel = (ChartPanel) panels.next();
            Iterator drawables = chartPanel.drawables.iterator();

            while (drawables.hasNext()) {
                BaseDrawing other = (BaseDrawing) drawables.next();
                other.deactivate();
            }
        }

        // The tool waits for its first point before the view starts routing input to it.
        tool.armFirstPoint();
        this.chartView.setUserDrawing(tool);
    }

    @Override
    public final void stopDrawLine() {
        this.chartView.cancelUserDrawing();
    }

    /**
     * Does nothing when no drawing is selected.
     */
    @Override
    public final void removeSelectedDrawing() {
        BaseDrawing selectedDrawing;
        if ((selectedDrawing = this.chartView.getSelectedDrawing()) != null) {
            this.chartView.removeDrawing(selectedDrawing);
        }

    }

    /**
     * Clears drawings on every panel, not only the main one, and also cancels a drawing still
     * being placed.
     */
    @Override
    public final void removeAllDrawing() {
        Iterator panels = this.chartView.getChartPanels().panels.iterator();

        // Indicator panels hold drawings too: the first point ties a drawing to the panel tapped.
        while (panels.hasNext()) {
            ((ChartPanel) panels.next()).drawables.clear();
        }

        this.chartView.cancelUserDrawing();
        this.chartView.markNeedsLayout();
    }

    /**
     * Maps the Indicator enum to a study instance, names it by the enum constant and adds it once.
     * Duplicates are only logged.
     */
    @Override
    public final void addIndicator(Indicator indicator) {
        Indicator2 study = null;
        switch (indicator) {
            // The 10-period variants keep the new object's defaults. The longer periods attach the
            // chart first and then apply a preset.
            case EMA10:
                study = new ExponentialMovingAverage();
                break;
            case EMA20:
                study = new ExponentialMovingAverage();
                study.setChart(this.chartView);
                ((ExponentialMovingAverage) study).configurePeriod20();
                break;
            case EMA50:
                study = new ExponentialMovingAverage();
                study.setChart(this.chartView);
                ((ExponentialMovingAverage) study).configurePeriod50();
                break;
            case EMA100:
                study = new ExponentialMovingAverage();
                study.setChart(this.chartView);
                ((ExponentialMovingAverage) study).configurePeriod100();
                break;
            case EMA150:
                study = new ExponentialMovingAverage();
                study.setChart(this.chartView);
                ((ExponentialMovingAverage) study).configurePeriod150();
                break;
            case Bollinger:
                study = new BollingerBandsIndicator();
                break;
            case PSAR:
                study = new ParabolicSarIndicator();
                break;
            case PivotPoints:
                study = new PivotPointsIndicator();
                break;
            case SMA10:
                study = new SimpleMovingAverage();
                break;
            case SMA20:
                study = new SimpleMovingAverage();
                study.setChart(this.chartView);
                ((SimpleMovingAverage) study).initPeriod20();
                break;
            case SMA50:
                study = new SimpleMovingAverage();
                study.setChart(this.chartView);
                ((SimpleMovingAverage) study).initPeriod50();
                break;
            case SMA100:
                study = new SimpleMovingAverage();
                study.setChart(this.chartView);
                ((SimpleMovingAverage) study).initPeriod100();
                break;
            case SMA150:
                study = new SimpleMovingAverage();
                study.setChart(this.chartView);
                ((SimpleMovingAverage) study).initPeriod150();
                break;
            case WMA10:
                study = new WeightedMovingAverage();
                break;
            case WMA20:
                study = new WeightedMovingAverage();
                study.setChart(this.chartView);
                ((WeightedMovingAverage) study).applyPeriod20Preset();
                break;
            case WMA50:
                study = new WeightedMovingAverage();
                study.setChart(this.chartView);
                ((WeightedMovingAverage) study).applyPeriod50Preset();
                break;
            case WMA100:
                study = new WeightedMovingAverage();
                study.setChart(this.chartView);
                ((WeightedMovingAverage) study).applyPeriod100Preset();
                break;
            case WMA150:
                study = new WeightedMovingAverage();
                study.setChart(this.chartView);
                ((WeightedMovingAverage) study).applyPeriod150Preset();
                break;
            // From here on, each study is created with its own defaults and no preset call.
            case Aroon:
                study = new AroonIndicator();
                break;
            case AroonOscillator:
                study = new AroonOscillatorIndicator();
                break;
            case CenterOfGravity:
                study = new CenterOfGravityIndicator();
                break;
            case ChaikinVolatility:
                study = new ChaikinVolatilityIndicator();
                break;
            case ChandeForecastOscillator:
                study = new ChandeForecastOscillator();
                break;
            case ChandeMomentumOscillator:
                study = new ChandeMomentumOscillator();
                break;
            case CommodityChannelIndex:
                study = new CommodityChannelIndex();
                break;
            case CoppockCurve:
                study = new CoppockCurve();
                break;
            case DMI:
                study = new DirectionalMovementSystem();
                break;
            case DetrendedPriceOscillator:
                study = new DetrendedPriceOscillator();
                break;
            case EhlerFisherTransform:
                study = new EhlersFisherTransform();
                break;
            case ElderRayBearPower:
                study = new ElderRayBearPower();
                break;
            case ElderRayBullPower:
                study = new ElderRayBullPower();
                break;
            case ElderThermometer:
                study = new ElderThermometer();
                break;
            case FractalChaosBands:
                study = new FractalChaosBands();
                break;
            case FractalChaosOscillator:
                study = new FractalChaosOscillator();
                break;
            case GopalakrishnanRangeIndex:
                study = new GopalakrishnanRangeIndex();
                break;
            case HighLowBands:
                study = new HighLowBands();
                break;
            case HighMinusLow:
                study = new HighMinusLow();
                break;
            case HistoricalVolatility:
                study = new HistoricalVolatility();
                break;
            case IntradayMomentumIndex:
                study = new IntradayMomentumIndex();
                break;
            case KeltnerChannel:
                study = new KeltnerChannel();
                break;
            case LinearRegressionForecast:
                study = new LinearRegressionForecast();
                break;
            case LinearRegressionIntercept:
                study = new LinearRegressionIntercept();
                break;
            case LinearRegressionRSquared:
                study = new LinearRegressionRSquared();
                break;
            case LinearRegressionSlope:
                study = new LinearRegressionSlope();
                break;
            case MACD:
                study = new Macd();
                break;
            case MACDHistogram:
                study = new MacdHistogram();
                break;
            case MassIndex:
                study = new MassIndex();
                break;
            case AccumulativeSwingIndex:
                study = new AccumulativeSwingIndexIndicator();
                break;
            case MedianPrice:
                study = new MedianPrice();
                break;
            case Momentum:
                study = new MomentumOscillator();
                break;
            case MovingAverageEnvelope:
                study = new MovingAverageEnvelopeIndicator();
                break;
            case PROC:
                study = new PriceRocIndicator();
                break;
            case PerformanceIndex:
                study = new PerformanceIndexIndicator();
                break;
            case PrettyGoodOscillator:
                study = new PrettyGoodOscillatorIndicator();
                break;
            case PriceOscillator:
                study = new PriceOscillatorIndicator();
                break;
            case PrimeNumberBands:
                study = new PrimeNumberBandsIndicator();
                break;
            case PrimeNumberOscillator:
                study = new PrimeNumberOscillatorIndicator();
                break;
            case QStick:
                study = new QStickIndicator();
                break;
            case RAVI:
                study = new RaviIndicator();
                break;
            case RSI:
                study = new RsiIndicator();
                break;
            case RainbowOscillator:
                study = new RainbowOscillatorIndicator();
                break;
            case RandomWalkIndex:
                study = new RandomWalkIndexIndicator();
                break;
            case STARC:
                study = new StarcIndicator();
                break;
            case SchaffTrendCycle:
                study = new SchaffTrendCycleIndicator();
                break;
            case StdDev:
                study = new StandardDeviation();
                break;
            case StochasticMomentumIndex:
                study = new StochasticMomentumIndex();
                break;
            case StochasticOscillator:
                study = new StochasticOscillator();
                break;
            case SwingIndex:
                study = new SwingIndex();
                break;
            case TRIX:
                study = new Trix();
                break;
            case TimeSeriesMovingAverage:
                study = new TimeSeriesMovingAverage();
                break;
            case TriangularMovingAverage:
                study = new TriangularMovingAverage();
                break;
            case TrueRange:
                study = new TrueRange();
                break;
            case TypicalPrice:
                study = new TypicalPrice();
                break;
            case UltimateOscillator:
                study = new UltimateOscillator();
                break;
            case VIDYAMovingAverage:
                study = new VidyaMovingAverage();
                break;
            case VariableMovingAverage:
                study = new VariableMovingAverage();
                break;
            case VerticalHorizontalFilter:
                study = new VerticalHorizontalFilter();
                break;
            case VolumeOscillator:
                study = new VolumeOscillator();
                break;
            case Williams:
                study = new WilliamsPercentR();
                break;
            case WilliamsAccumulationDistribution:
                study = new WilliamsAccumulationDistribution();
                break;
            case WeightedClose:
                study = new WeightedClose();
                break;
            case WellesWilderSmoothing:
                study = new WellesWilderSmoothing();
                break;
            default:
                break;
        }

        // The enum name is the identity used for duplicate checks and by removeIndicator. For
        // example, adding SMA20 twice logs that 'SMA20' is already added, and the list keeps one
        // entry.
        study.uuid = indicator.name();
        // The list's contains test runs first. The uuid scan below then catches a study whose
        // contains test failed but whose name matches.
        if (this.chartView.getIndicators().contains(study)) {
            Log.e("StockChartXView", String.format("Indicator '%s' already added.", study.getTitle()));
        } else {
            Iterator iterator = this.chartView.getIndicators().iterator();

            Indicator2 existing;
            // The loop exits only when a matching uuid is found. Running out of elements instead
            // takes the add path and returns.
            do {
                if (!iterator.hasNext()) {
                    // The chart is attached here for every study, including the presets that
                    // attached it earlier.
                    study.setChart(this.chartView);
                    // initParameters runs here only for indicators without parameters.
                    if (study.getParams() == null) {
                        study.initParameters();
                    }

                    // The study is added, then all indicators are recomputed and a layout is
                    // requested.
                    this.chartView.getIndicators().add(study);
                    this.chartView.updateIndicators();
                    this.chartView.markNeedsLayout();
                    return;
                }

                existing = (Indicator2) iterator.next();
            } while (!existing.uuid.equals(study.uuid));

            Log.e("StockChartXView", String.format("Indicator '%s' already added.", study.uuid));
        }

        // Reached only on the duplicate paths. It still recalculates and lays out so the view
        // stays current.
        this.chartView.updateIndicators();
        this.chartView.markNeedsLayout();
    }

    /**
     * Finds the first indicator whose uuid equals the enum name and removes it by position. For
     * example, in [EMA20, RSI], removing RSI gives index 1. When nothing matches, no indicator is
     * removed, but a layout is still requested.
     */
    @Override
    public final void removeIndicator(Indicator indicator) {
        String name = indicator.name();
        int index = -1;
        boolean found = false;
        Iterator iterator = this.chartView.getIndicators().iterator();

        while (iterator.hasNext()) {
            Indicator2 study = (Indicator2) iterator.next();
            ++index;
            if (study.uuid.equals(name)) {
                found = true;
                break;
            }
        }

        if (found) {
            this.chartView.removeIndicator(index);
        }

        this.chartView.markNeedsLayout();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread such as the UI thread. PanelResetTask runs about 10 ms later, after the layout
     * requested beforehand.
     */
    final void refreshChart() {
        (new Handler()).postDelayed(new PanelResetTask(this), 10L);
    }

    // Start of the bar that follows the one starting at the given time
    private DateTime stepTime(DateTime time) {
        // The codes match those in applySeries. For example, code 7 steps 15 minutes and code 9
        // steps 2 hours. Any other code returns null.
        switch (this.scaleValue) {
            case 1:
                return time.plusMinutes(1);
            case 2:
                return time.plusHours(1);
            case 3:
                return time.plusDays(1);
            case 4:
                return time.plusWeeks(1);
            case 5:
                return time.plusMonths(1);
            case 6:
                return time.plusMinutes(5);
            case 7:
                return time.plusMinutes(15);
            case 8:
                return time.plusMinutes(30);
            case 9:
                return time.plusHours(2);
            case 10:
                return time.plusHours(4);
            default:
                return null;
        }
    }

    /**
     * Base cleanup runs first, then the view's drawing cache is released.
     */
    @Override
    public final void release() {
        super.release();
        this.chartView.destroyDrawingCache();
    }

    /**
     * Captures the chart as a Bitmap through the view's drawing cache. The cache is switched on
     * only for the capture and torn down before returning.
     */
    @Override
    public final Bitmap getChartScreen() {
        this.chartView.setDrawingCacheEnabled(true);
        this.chartView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(this.chartView.getDrawingCache());
        this.chartView.setDrawingCacheEnabled(false);
        this.chartView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The crosshair position is what addPriceAlert reads, so alerts can only be placed while it is
     * on.
     */
    @Override
    public final void setCrosshairOn(boolean crosshairOn) {
        this.chartView.setCrosshairOn(crosshairOn);
        this.chartView.markNeedsLayout();
    }

    /**
     * Places an alert at the price under the crosshair. A value of -1.0 means no position. Because
     * of that, a crosshair price of exactly -1.0 adds nothing.
     */
    @Override
    public final void addPriceAlert() {
        Crosshair crosshair;
        float alertPrice = (crosshair = this.chartView.getCrosshair()).yPos != -1.0F && crosshair.chart.chart.crosshairOn
                ? crosshair.chart.priceScale.yToValue(crosshair.yPos) : -1.0F;

        if (alertPrice != -1.0F) {
            YAxisRenderer priceScale;
            // The current-price marker supplies the reference price stored with the alert, which
            // onQuote compares against the alert level.
            float currentPrice = ((PlotStyle) (priceScale = this.chartView.getChartPanels().panels.get(0).priceScale).series.get(0)).lineOffset;
            // An alert at the current price is skipped, since it has no side to approach from.
            // Each alert gets a random UUID string as its id.
            if (alertPrice != currentPrice) {
                String id = UUID.randomUUID().toString();
                TickLabel alert = new TickLabel(id, alertPrice, currentPrice, 10.0F * ChartView2.density);
                priceScale.labelRenderers.add(alert);
                this.chartView.markNeedsLayout();
            }

        }
    }

    /**
     * Removes from index 0 until the list is empty. This relies on each removal shrinking the list
     * by one.
     */
    @Override
    public final void removeAllIndicator() {
        while (this.chartView.getIndicators().size() > 0) {
            this.chartView.removeIndicator(0);
        }

        this.chartView.markNeedsLayout();
    }

    /**
     * Both branches clear the pending markers first, so repeated calls never accumulate them.
     */
    @Override
    public final void setNewsOn(boolean newsOn) {
        DateAxisRenderer dateScalePanel = this.chartView.getDateScalePanel();
        if (newsOn) {
            dateScalePanel.pendingMarkers.clear();
            ArrayList markers;
            (markers = this.chartView.getDateScalePanel().pendingMarkers).add(DateMarker.create("Test1", DateTime.now()));
            markers.add(DateMarker.create("Test2\nTest2", DateTime.now().minusDays(5)));
        } else {
            dateScalePanel.pendingMarkers.clear();
        }

        this.chartView.markNeedsLayout();
    }

    /**
     * Sets the visible date window. A named range runs from the last bar minus that range to the
     * last bar plus padding. ConstantRange or null shows roughly the last 50 bars. For example, on
     * the Daily scale with OneWk and a last bar at time T, the window is T minus one week to T
     * plus three days.
     */
    @Override
    public final void changeTimeRange(TimeRange range) {
        this.timeRange = range;
        // timeRange was just set to range, so a null range also falls to the else branch.
        if (this.timeRange != null && range != TimeRange.ConstantRange) {
            TimeRange currentRange = this.timeRange;
            Series closes;
            // With no closes, the date scale is left unchanged, but layout and refresh still run.
            if ((closes = (Series) this.seriesMap.get(".close")).count() != 0) {
                DateTime end = closes.timeAt(closes.count() - 1);
                DateTime start = null;
                switch (currentRange) {
                    case OneDay:
                        start = end.plusDays(-1);
                        break;
                    case FourDay:
                        start = end.plusDays(-4);
                        break;
                    case OneWk:
                        start = end.plusWeeks(-1);
                        break;
                    case TwoWk:
                        start = end.plusWeeks(-2);
                        break;
                    case OneMth:
                        start = end.plusMonths(-1);
                        break;
                    case ThreeMth:
                        start = end.plusMonths(-3);
                        break;
                    case SixMth:
                        start = end.plusMonths(-6);
                        break;
                    case OneYr:
                        start = end.plusYears(-1);
                        break;
                    case ThreeYr:
                        start = end.plusYears(-3);
                        break;
                    case FiveYr:
                        start = end.plusYears(-5);
                        break;
                    case EightYr:
                        start = end.plusYears(-8);
                        break;
                    default:
                        break;
                }

                // Leave some room after the last bar
                switch (this.timeScale) {
                    case Hourly:
                        end = end.plusHours(3);
                        break;
                    case Daily:
                        end = end.plusDays(3);
                        break;
                    case Weekly:
                        end = end.plusWeeks(3);
                        break;
                    case Monthly:
                        end = end.plusMonths(3);
                        break;
                    case Minute:
                        end = end.plusMinutes(3);
                        break;
                    case FiveMinute:
                        end = end.plusMinutes(15);
                        break;
                    case FourHour:
                        end = end.plusHours(12);
                        break;
                    default:
                        break;
                }

                this.chartView.updatePanels();
                this.chartView.getDateScale().autoRange = false;
                // autoRange is already off, so these two values alone decide the visible window.
                this.chartView.getDateScale().start = start;
                this.chartView.getDateScale().end = end;
            }
        } else {
            // This branch calls updatePanels and turns auto range off even when there are no bars.
            Series closes = (Series) this.seriesMap.get(".close");
            this.chartView.updatePanels();
            this.chartView.getDateScale().autoRange = false;
            if (closes.count() != 0) {
                DateTime end = closes.timeAt(closes.count() - 1);
                switch (this.timeScale) {
                    case Hourly:
                        end = end.plusHours(3);
                        break;
                    case Daily:
                        end = end.plusDays(3);
                        break;
                    case Weekly:
                        end = end.plusWeeks(3);
                        break;
                    case Monthly:
                        end = end.plusMonths(3);
                        break;
                    case Minute:
                        end = end.plusMinutes(3);
                        break;
                    case FiveMinute:
                        end = end.plusMinutes(15);
                        break;
                    case FourHour:
                        end = end.plusHours(12);
                        break;
                    default:
                        break;
                }

                // Show the last 50 bars, or all of them when there are fewer
                this.chartView.getDateScale().start = closes.timeAt(closes.count() - 1 - 50 < 0 ? 0 : closes.count() - 1 - 50);
                this.chartView.getDateScale().end = end;
            }
        }

        this.chartView.markNeedsLayout();
        this.refreshChart();
    }

    /**
     * Replaces the overlay at element index 1 with the close prices of secondarySeries, drawn as a
     * yellow 2 px line. A null symbol just removes the old overlay.
     */
    @Override
    protected final void loadSecondSeries(String symbol) {
        if (this.chartView.getChartPanels().panels.get(0).elements.size() > 1) {
            this.chartView.getChartPanels().panels.get(0).elements.remove(1);
        }

        // A null symbol means no overlay; only the range refresh is posted.
        if (symbol == null) {
            this.activity.runOnUiThread(new RangeRefreshTask(this));
        } else {
            ArrayList bars = new ArrayList();

            // Built the same way as loadSeries and under the same length rule. The other lists
            // must be as long as openPrices.
            for (int index = 0; index < this.secondarySeries.openPrices.size(); ++index) {
                OhlcBar bar = new OhlcBar(((Double) this.secondarySeries.openPrices.get(index)).floatValue(), ((Double) this.secondarySeries.highPrices.get(index)).floatValue(), ((Double) this.secondarySeries.lowPrices.get(index)).floatValue(), ((Double) this.secondarySeries.closePrices.get(index)).floatValue());
                bar.time = new DateTime(this.secondarySeries.timestamps.get(index));
                bars.add(bar);
            }

            this.overlaySeries = ChartView2.createOhlcvMap(bars, this.secondarySeries.symbol);
            // Only closes are overlaid, and they are lined up against the current master data
            // series set in applySeries.
            AreaSeries overlay = new AreaSeries((Series) this.overlaySeries.get(".close"), this.chartView.getMasterDataSerie());
            LineStyle lineStyle = new LineStyle(Color.YELLOW, 2.0F);
            overlay.setLineStyle(lineStyle);
            // The overlay is attached on the UI thread. AddSeriesTask receives the finished
            // series.
            this.activity.runOnUiThread(new AddSeriesTask(this, overlay));
        }
    }

    /**
     * Sets the axis labels and the current-price label to the same size. The value is used as
     * given, with no density factor, unlike the 10-unit default set in init.
     */
    @Override
    public final void setYAxisFontSize(float size) {
        this.chartView.getChartPanels().panels.get(0).priceScale.textStyle.fontSize = size;
        ((PlotStyle) this.chartView.getChartPanels().panels.get(0).priceScale.series.get(0)).textStyle.fontSize = size;
        this.chartView.markNeedsLayout();
    }

    // Binds freshly loaded series to the chart, with the given periodicity code and price precision
    static void applySeries(StockChartView chart, int scale, int digits) {
        // Drawings and alert labels survive a reload of the same symbol but are dropped when the
        // symbol changes.
        if (chart.symbolChanged) {
            chart.removeAllDrawing();
            chart.chartView.getChartPanels().panels.get(0).priceScale.labelRenderers.clear();
        }

        // The close series becomes the master data series. Overlays from loadSecondSeries are
        // aligned against it.
        Series closes = (Series) chart.seriesMap.get(".close");
        ArrayList masterSeries;
        (masterSeries = new ArrayList()).add(closes);
        chart.chartView.setMasterDataSeries(masterSeries);
        // The minimum and maximum fraction digits are both set to digits. For example, with digits
        // = 5, the price 1.1 shows as 1.10000 on the axis and on the price marker.
        chart.chartView.getChartPanels().panels.get(0).priceScale.numberFormat.setMaximumFractionDigits(digits);
        chart.chartView.getChartPanels().panels.get(0).priceScale.numberFormat.setMinimumFractionDigits(digits);
        ((PlotStyle) chart.chartView.getChartPanels().panels.get(0).priceScale.series.get(0)).numberFormat.setMinimumFractionDigits(digits);
        ((PlotStyle) chart.chartView.getChartPanels().panels.get(0).priceScale.series.get(0)).numberFormat.setMaximumFractionDigits(digits);
        Periodicity2 periodicity = null;
        // The same code table as stepTime. For example, 6 is 5 minutes and 10 is 4 hours. Any
        // other code leaves periodicity null.
        switch (scale) {
            case 1:
                periodicity = new Periodicity2(1, Periodicity.TAPeriodicityMinute);
                break;
            case 2:
                periodicity = new Periodicity2(1, Periodicity.TAPeriodicityHour);
                break;
            case 3:
                periodicity = new Periodicity2(1, Periodicity.TAPeriodicityDay);
                break;
            case 4:
                periodicity = new Periodicity2(1, Periodicity.TAPeriodicityWeek);
                break;
            case 5:
                periodicity = new Periodicity2(1, Periodicity.TAPeriodicityMonth);
                break;
            case 6:
                periodicity = new Periodicity2(5, Periodicity.TAPeriodicityMinute);
                break;
            case 7:
                periodicity = new Periodicity2(15, Periodicity.TAPeriodicityMinute);
                break;
            case 8:
                periodicity = new Periodicity2(30, Periodicity.TAPeriodicityMinute);
                break;
            case 9:
                periodicity = new Periodicity2(2, Periodicity.TAPeriodicityHour);
                break;
            case 10:
                periodicity = new Periodicity2(4, Periodicity.TAPeriodicityHour);
                break;
            default:
                break;
        }

        chart.chartView.getDateScale().periodicity = periodicity;
        // Requires at least one bar, since index count − 1 is read. The price marker starts at the
        // last close.
        float lastClose = closes.valueAt(closes.count() - 1);
        ((PlotStyle) chart.chartView.getChartPanels().panels.get(0).priceScale.series.get(0)).lineOffset = lastClose;
        // Clearing the elements drops any overlay and makes changePlot take its add branch, so the
        // new main series lands at index 0.
        chart.chartView.getChartPanels().panels.get(0).elements.clear();
        // Order matters: the series is rebuilt from the new map first, and then the date window is
        // computed from that same map's closes.
        chart.changePlot(chart.plotType);
        chart.changeTimeRange(chart.timeRange);
    }

    /**
     * Throws the given Throwable unchanged. The cast to T is unchecked and erased at run time, so
     * checked exceptions pass through without wrapping. The RuntimeException return type only lets
     * callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
