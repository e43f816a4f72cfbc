/*
 * Five callbacks; only onGetAvailableSymbolsComplete carries data, as an array of symbols.
 */
package com.mfinance.chart.library;

/**
 * Callbacks from a chart controller, all on the UI thread.
 */
public interface ChartControllerListener {
    void onChangeSeriesComplete();

    void onChangeSeriesFail();

    void onSetSecondSeriesComplete();

    void onGetAvailableSymbolsComplete(String[] symbols);

    void onStartDrawLineComplete();
}
