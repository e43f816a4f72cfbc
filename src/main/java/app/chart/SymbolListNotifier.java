/*
 * Runs on the UI thread and hands the symbols gathered by SymbolListLoader, in instrument-index
 * order, to the listener as a String array; the listener must be set.
 */
package app.chart;

import java.util.ArrayList;

final class SymbolListNotifier implements Runnable {
    final SymbolListLoader loader;
    final ArrayList symbols;

    SymbolListNotifier(SymbolListLoader symbolListLoader, ArrayList arrayList) {
        this.loader = symbolListLoader;
        this.symbols = arrayList;
    }

    @Override
    public final void run() {
        this.loader.controller.listener.onGetAvailableSymbolsComplete((String[]) symbols.toArray(new String[symbols.size()]));
    }
}
