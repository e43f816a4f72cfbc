/*
 * Posted when the symbol list fails to load; reports a one-element list holding an empty string.
 * The listener must be set.
 */
package app.chart;

final class EmptySymbolsNotifier implements Runnable {
    final SymbolListLoader loader;

    EmptySymbolsNotifier(SymbolListLoader symbolListLoader) {
        this.loader = symbolListLoader;
    }

    @Override
    public final void run() {
        this.loader.controller.listener.onGetAvailableSymbolsComplete(new String[]{""});
    }
}
