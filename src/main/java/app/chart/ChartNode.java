package app.chart;

import java.util.ArrayList;

public final class ChartNode {
    private static int counter = 0;
    int id;
    public ChartItem model;
    public ArrayList items;
    public ArrayList listeners;
    EventBus handler;
    public NodeSettings settings;
    public ChartData parent;
    double tolerance = 0.0001;

    @SuppressWarnings("unchecked")
    public ChartNode() {
        // Ids start at 1 and grow by one per instance created.
        this.id = ++ChartNode.counter;
        this.items = new ArrayList();
        this.listeners = new ArrayList();
        (this.settings = new NodeSettings()).layout = this;
    }
}
