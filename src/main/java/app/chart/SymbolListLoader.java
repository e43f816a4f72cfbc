/*
 * Fetches the symbol list in the background. A fresh HistoryLoader is built and initialized, its
 * instruments are ordered by their index, and the names go to the listener on the UI thread. On
 * failure the listener gets a one-empty-string list instead.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Map;

final class SymbolListLoader implements Runnable {
    final BaseChartController controller;

    SymbolListLoader(BaseChartController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            controller.dataSource = new HistoryLoader(this.controller.activity, controller.host, this.controller.historyPort);
            controller.dataSource.initEntry(null, null, -1);
            // With no instruments, maxIndex stays at Integer.MIN_VALUE, so maxIndex + 1 is
            // negative, the array creation throws and the failure notifier runs.
            int maxIndex = Integer.MIN_VALUE;
            for (Object item : this.controller.dataSource.instruments.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (((Instrument) entry.getValue()).index > maxIndex) {
                    maxIndex = ((Instrument) entry.getValue()).index;
                }
            }

            // Symbols are placed at their instrument index to keep the server order
            String[] symbolArray = new String[(maxIndex + 1)];
            for (Object item : this.controller.dataSource.instruments.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // Indices 0, 2 and 3 give a length-4 array with slot 1 empty and skipped below;
                // two instruments sharing an index keep the one seen last, and a negative index
                // throws.
                symbolArray[((Instrument) entry.getValue()).index] = (String) entry.getKey();
            }

            ArrayList<String> validSymbols = new ArrayList<>();
            for (int idx = 0; idx < symbolArray.length; idx++) {
                String symbol;
                if ((symbol = symbolArray[idx]) != null) {
                    validSymbols.add(symbol);
                }
            }
            this.controller.activity.runOnUiThread(new SymbolListNotifier(this, validSymbols));
        } catch (Exception e) {
            e.printStackTrace();
            this.controller.activity.runOnUiThread(new EmptySymbolsNotifier(this));
        }
    }
}
