/*
 * A ViewGroup that creates one ChartCanvas per panel when setPresenter runs and stacks them as
 * equal strips in onLayout. Layers and their painters live in an ordered map. addLayer stores the
 * pair, points the painter's data at the layer, and forwards the painter through painterListeners,
 * so a painter reaches every canvas whether it was added before or after setPresenter.
 * updateLayout copies each canvas's padded plot area into its panel's RangePair. redraw then
 * positions the PriceMarker main layer from those values and refreshes through a SeriesUpdater.
 * setPresenter must run before setLastPrice, because that method reads the presenter.
 */
package com.mfinance.android.chart.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.chart.ActionEvent;
import app.chart.CandleInfo;
import app.chart.ChangeEvent;
import app.chart.ChangeHandler;
import app.chart.ChartCallback;
import app.chart.ChartCanvas;
import app.chart.ChartData;
import app.chart.ChartItem;
import app.chart.ChartPainter;
import app.chart.ChartPresenter;
import app.chart.ChartStyle;
import app.chart.ChartViewRefresher;
import app.chart.EmptyChartCallback;
import app.chart.EventBus;
import app.chart.LabelRenderer;
import app.chart.PainterListener;
import app.chart.PriceMarker;
import app.chart.RangePair;
import app.chart.RefreshListener;
import app.chart.SeriesUpdater;
import app.chart.TouchHandler;
import app.chart.TouchTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one ChartCanvas per panel of its ChartData, stacked top to bottom, and the layers (touch
 * targets) with the painters that draw them on every canvas.
 */
public final class ChartView extends ViewGroup {

    /**
     * redraw and setLastPrice cast this to PriceMarker, so it must hold one before either of them
     * runs.
     */
    public TouchTarget mainLayer;
    /**
     * Insertion order fixes the order in which painters reach new canvases. Putting an existing
     * layer again replaces its painter but keeps its position.
     */
    public Map<TouchTarget, ChartPainter> layers = new LinkedHashMap<TouchTarget, ChartPainter>();
    /**
     * setPresenter adds one listener per canvas, and each listener forwards painters added later
     * to its own canvas.
     */
    public Collection<PainterListener> painterListeners = new ArrayList<PainterListener>();
    public Collection<ChartCanvas> canvases = new ArrayList<ChartCanvas>();
    private final RefreshListener refreshListener = new SeriesUpdater(this);
    private ChartData presenter;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A layout change redraws the view; an added series waits for the layout that follows it.
     */
    public void setEventBus(EventBus bus) {
        final ChartCallback layoutCallback = new ChartViewRefresher(this);
        // Each handler captures a callback built once per setEventBus call, so calling setEventBus
        // twice subscribes both event types twice.
        bus.subscribe(ChangeEvent.type, new ChangeHandler() {
            @Override
            public void handle() {
                layoutCallback.onRefresh();
            }
        });
        final ChartCallback seriesCallback = new EmptyChartCallback(this);
        bus.subscribe(ActionEvent.type, new ChartPresenter() {
            @Override
            public void handle() {
                seriesCallback.onRefresh();
            }
        });
    }

    public void addLayer(TouchTarget layer, ChartPainter painter) {
        layers.put(layer, painter);
        painter.data = layer;
        for (PainterListener listener : painterListeners) {
            listener.onPainterAdded(painter);
        }
    }

    /**
     * Makes a canvas for each panel; each gets the painters added so far and those added later.
     */
    public void setPresenter(ChartData data) {
        presenter = data;
        for (Object panel : data.panels) {
            final ChartCanvas canvas = new ChartCanvas(getContext());
            canvas.chartId = data.id;
            // The panels list is untyped, so each entry is cast to ChartItem. An entry of any
            // other type throws ClassCastException here.
            canvas.canvasId = ((ChartItem) panel).id;
            canvas.setChartView(this);
            canvas.setPresenter((ChartItem) panel);
            LabelRenderer axis = new LabelRenderer();
            // The axis renderer and the scroll bar get the same data.axis object, so a change to
            // it is seen by both.
            axis.settings = data.axis;
            canvas.setAxis(axis);
            ChartStyle scrollBar = new ChartStyle();
            scrollBar.settings = data.axis;
            canvas.setScrollBar(scrollBar);
            canvas.setOnTouchListener(new TouchHandler(this));
            // Painters already added are copied in here, and the listener below catches those
            // added later, so each painter reaches this canvas exactly once.
            for (ChartPainter painter : layers.values()) {
                canvas.addLayer(painter);
            }
            painterListeners.add(new PainterListener() {
                @Override
                public void onPainterAdded(ChartPainter painter) {
                    canvas.addLayer(painter);
                }
            });
            canvases.add(canvas);
            addView(canvas);
        }
    }

    public ChartData getPresenter() {
        return presenter;
    }

    /**
     * Gives each panel its canvas's size less the canvas padding.
     */
    public void updateLayout() {
        for (ChartCanvas canvas : canvases) {
            Rect padding = canvas.padding;
            // getWidth and getHeight are zero before the first layout, so this must run after
            // onLayout. A 400 by 300 canvas with padding 10 on every side gives a plot area of 10,
            // 10, 390, 290: firstStart 10, firstLength 380, secondStart 10, secondLength 280.
            canvas.plotArea.set(padding.left, padding.top, canvas.getWidth() - padding.right, canvas.getHeight() - padding.bottom);
            RangePair properties = canvas.getPresenter().properties;
            properties.firstStart = canvas.plotArea.left;
            properties.firstLength = canvas.plotArea.width();
            properties.computeFirstEnd();
            properties.secondStart = canvas.plotArea.top;
            properties.secondLength = canvas.plotArea.height();
            properties.computeSecondEnd();
        }
    }

    /**
     * Places the price line on the current scale, then redraws: the first load sets the line before
     * the canvases have a size, and each scroll or zoom changes the scale.
     */
    public void redraw() {
        PriceMarker marker = (PriceMarker) mainLayer;
        // item stays null until setLastPrice runs, and until then redraw only refreshes.
        if (marker.item != null) {
            marker.y = marker.item.getPriceScale().valueToPixel(marker.price);
            // The line starts at the plot area's left edge and its label sits at firstEnd.
            marker.x = marker.item.properties.firstStart;
            marker.labelX = marker.item.properties.firstEnd;
        }
        refreshListener.refresh();
    }

    public static void redraw(ChartView view) {
        view.redraw();
    }

    /**
     * A new series clears the crosshair of the last one.
     */
    public void hideCrosshair(CandleInfo crosshair) {
        crosshair.visible = false;
    }

    /**
     * Places the main layer's price line across the main panel at the given price.
     */
    public void setLastPrice(double price) {
        PriceMarker marker = (PriceMarker) mainLayer;
        marker.price = price;
        // Always the first panel. presenter is dereferenced here, so setPresenter must have run.
        marker.item = (ChartItem) presenter.panels.get(0);
        redraw();
    }

    /**
     * Both accessors return the live layers map itself, so a change made through either one shows
     * in the view.
     */
    public static Map getVisibleTargets(ChartView view) {
        return view.layers;
    }

    public static Map getFullTargets(ChartView view) {
        return view.layers;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Multiplying before dividing makes neighbouring strips meet exactly. A height of 100
            // with 3 children gives 0-33, 33-66 and 66-100. Child coordinates are relative to this
            // view, so l and t are not added.
            getChildAt(i).layout(0, (b - t) * i / count, r - l, (b - t) * (i + 1) / count);
        }
    }
}
