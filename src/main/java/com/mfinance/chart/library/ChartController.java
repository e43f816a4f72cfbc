/*
 * Declares what a host app calls on a chart: series and symbol selection, plot style, time range,
 * indicators, line drawings, alerts, display toggles, screenshots and release. It holds no
 * behaviour of its own.
 */
package com.mfinance.chart.library;

import android.graphics.Bitmap;

/**
 * What a host app calls on a chart controller.
 */
public interface ChartController {
    /**
     * TimeScale carries its integer period code through getIntValue.
     */
    void changeSeries(String symbol, TimeScale timeScale);

    void getAvailableSymbols();

    boolean isDataLoaded();

    void setSecondSeries(String symbol);

    double getLatestPrice();

    void release();

    void changePlot(Plot plot);

    void changeTimeRange(TimeRange range);

    void addIndicator(Indicator indicator);

    void removeIndicator(Indicator indicator);

    void removeAllIndicator();

    void startDrawLine(LineDrawing drawing);

    void stopDrawLine();

    void removeSelectedDrawing();

    void removeAllDrawing();

    void addPriceAlert();

    Bitmap getChartScreen();

    void setAutoScale(boolean autoScale);

    void setCrosshairOn(boolean crosshairOn);

    void setYAxisFontSize(float size);

    void setNewsOn(boolean newsOn);
}
