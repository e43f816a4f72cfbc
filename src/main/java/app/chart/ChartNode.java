/*
 * Creates chart nodes that each get a sequential id from a shared static counter, starting at 1,
 * plus empty element lists and a PriceScale wired back to the node.
 */
package app.chart;

import java.util.ArrayList;

public final class ChartNode {
    private static int counter = 0;
    int id;
    public ChartItem parent;
    public ArrayList primaryElements;
    public ArrayList secondaryElements;
    EventBus context;
    public PriceScale scale;
    public ChartData chartData;
    double minSpan = 0.0001;

    @SuppressWarnings("unchecked")
    public ChartNode() {
        this.id = ++ChartNode.counter;
        this.primaryElements = new ArrayList();
        this.secondaryElements = new ArrayList();
        (this.scale = new PriceScale()).node = this;
    }
}
