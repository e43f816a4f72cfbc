/*
 * Keeps the bar list for one chart, chooses which slice of it is visible, and turns that slice
 * into pixel positions and labels for its panels and time axis. init must run first: it sets data,
 * the number and date formats, and the main panel's node that later layout steps read. refresh or
 * setVisibleRange then pick the window. recalcBars rebuilds the per-bar x positions when the bar
 * count or the panel width changes, and otherwise updateLayout alone reruns. updateLayout fits
 * every node's price scale to the visible data, places price and date labels, and posts a
 * ChangeEvent on listener when done.
 */
package app.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChartData {
    /**
     * Full bar list; formattedDates in axis is indexed in step with it, and setData refills this
     * same list object rather than replacing it.
     */
    public ArrayList data;
    public int id;
    /**
     * Panels in display order; index 0 is the main panel, and updateLayout reads it for the time
     * axis geometry.
     */
    public ArrayList panels;
    public TimeAxisData axis;
    public ArrayList entries;
    /**
     * Right edge in pixels of each visible bar, indexed by position inside range (0 is
     * range.start), parallel to barStarts.
     */
    public int[] barEnds;
    private ChartItem mainPanel;
    public Window range;
    public SimpleDateFormat dateFormat = null;
    public DecimalFormat priceFormat = null;
    public int barWidth;
    public EventBus listener;
    /**
     * Panels keyed by their own id.
     */
    private Map byKey;
    private int lastIndex;
    /**
     * Left edge in pixels of each visible bar, same indexing as barEnds; getIndexAt uses it for
     * hit testing.
     */
    private int[] barStarts;
    /**
     * Panel width used by the last recalcBars, so setVisibleRange can tell whether a resize made
     * the bar positions stale.
     */
    private int barsWidth;
    /**
     * Shared across instances, so ids run 1, 2, 3 in creation order.
     */
    private static int idCounter = 0;

    public ChartData() {
        // Pre-increment makes the first chart's id 1, not 0.
        this.id = ++idCounter;

        this.panels = new ArrayList();
        this.byKey = new HashMap();
        this.entries = new ArrayList();

        this.range = new Window((byte) 0);

        this.mainPanel = new ChartItem();
        this.panels.add(this.mainPanel);
        this.byKey.put(this.mainPanel.id, this.mainPanel);
        this.mainPanel.source = this;
        this.mainPanel.setContext(this.listener);

        this.axis = new TimeAxisData();
        this.axis.chart = this;
    }

    /**
     * Shows the newest bars, allowing one bar per 12 pixels of panel width.
     */
    public final void refresh() {
        // For example a 600 px panel fits 50 bars; with 200 bars of data the window becomes start
        // 150, length 50.
        final int newWidth = this.mainPanel.properties.firstLength / 12;
        // With fewer bars than fit (say 30 in that 600 px panel), the whole list is shown from
        // index 0.
        if (this.data.size() - newWidth < 0) {
            this.setVisibleRange(0, this.data.size());
            return;
        }
        if (newWidth > this.data.size()) {
            this.setVisibleRange(0, this.data.size());
            return;
        }
        this.setVisibleRange(this.data.size() - newWidth, newWidth);
    }

    public final void setVisibleRange(int start, int length) {
        boolean barWidthChanged = false;
        // Only a change in length or in the panel width alters the bars. A pure scroll keeps the bar
        // positions and only redoes the layout.
        if (length != this.range.length || this.mainPanel.properties.firstLength != this.barsWidth) {
            barWidthChanged = true;
        }

        this.range.setRange(start, length);

        if (barWidthChanged) {
            this.recalcBars();
        } else {
            this.updateLayout();
        }
    }

    /**
     * Lays the visible bars evenly across the panel width, with each bar drawn half as wide as its
     * slot.
     */
    public final void recalcBars() {
        this.barStarts = new int[this.range.length];
        this.barEnds = new int[this.range.length];

        RangePair properties = this.mainPanel.properties;
        this.barsWidth = properties.firstLength;

        // Example: width 600 and 50 visible bars give a 12 px slot, so barWidth is 6.
        this.barWidth = (int) Math.floor(properties.firstLength / (double) this.range.length / 2d);

        for (int i = 0; i < this.range.length; i++) {
            double fraction = (double) i / this.range.length;
            // With firstStart 0 in that example, bar i starts at 12*i and ends at 12*i + 6;
            // flooring keeps the starts on whole pixels.
            int barStart = (int) Math.floor(properties.firstStart + properties.firstLength * fraction);

            this.barStarts[i] = barStart;
            this.barEnds[i] = barStart + this.barWidth;
        }

        // Scale and labels depend on which bars are visible, so they are redone after every bar
        // rebuild.
        this.updateLayout();
    }

    /**
     * Runs once per panel node and then once for the time axis, so each element has already been
     * updated when the ChangeEvent is posted.
     */
    private void updateLayout() {

        for (ChartItem panel : (ArrayList<ChartItem>) this.panels) {
            for (ChartNode node : (ArrayList<ChartNode>) panel.children) {
                Window visible = node.chartData.range;

                // value range of the primary elements
                double max = 0.0;
                double min = Double.MAX_VALUE;
                for (ChartDataSource element : (ArrayList<ChartDataSource>) node.primaryElements) {
                    double elementMax = element.getMaxValue(visible);
                    if (elementMax > max) {
                        max = elementMax;
                    }
                    double elementMin = element.getMinValue(visible);
                    if (elementMin < min) {
                        min = elementMin;
                    }
                }
                // No primary elements leaves min at its start value; it is reset so the scale runs
                // from 0.
                if (min == Double.MAX_VALUE) {
                    min = 0.0;
                }
                // Flat data is widened around its middle, for example max 10, min 10 and minSpan 2
                // become 11 and 9.
                if (max - min < node.minSpan) {
                    max += node.minSpan / 2.0;
                    min -= node.minSpan / 2.0;
                }

                // value range of the secondary elements
                double secondaryMax = 0.0;
                double secondaryMin = Double.MAX_VALUE;
                for (Strategy element : (ArrayList<Strategy>) node.secondaryElements) {
                    double elementMax = element.getMaxValue(visible);
                    if (elementMax > secondaryMax) {
                        secondaryMax = elementMax;
                    }
                    double elementMin = element.getMinValue(visible);
                    if (elementMin < secondaryMin) {
                        secondaryMin = elementMin;
                    }
                }

                PriceScale scale = node.scale;
                scale.maxValue = max > secondaryMax ? max : secondaryMax;
                scale.minValue = min < secondaryMin ? min : secondaryMin;

                // price labels and their vertical positions
                PriceScale labelScale = node.scale;
                labelScale.labels = new String[10];
                labelScale.labelPositions = new int[10];
                // Ten labels spread between top and bottom, with a margin of one eleventh of the
                // panel height at each end.
                labelScale.padding = labelScale.node.parent.properties.secondLength / 11;
                labelScale.labels[0] = labelScale.node.chartData.priceFormat.format(labelScale.node.scale.maxValue);
                labelScale.labelPositions[0] = labelScale.node.parent.properties.secondStart + labelScale.padding;
                for (int i = 1; i < labelScale.labels.length; i++) {
                    // Values step down evenly from max to min in nine steps, and positions step
                    // down with them. For example, a height of 220 gives a padding of 20 and a
                    // step of (220 - 40) / 9 = 20 px.
                    labelScale.labels[i] = labelScale.node.chartData.priceFormat.format(labelScale.node.scale.maxValue
                            - (labelScale.node.scale.maxValue - labelScale.node.scale.minValue) / (labelScale.labels.length - 1) * i);
                    labelScale.labelPositions[i] = labelScale.node.parent.properties.secondStart + labelScale.padding
                            + (labelScale.node.parent.properties.secondLength - labelScale.padding * 2) / (labelScale.labels.length - 1) * i;
                }
                // The last label is set again from minValue and secondEnd, so integer rounding in
                // the step cannot shift the bottom label.
                labelScale.labels[labelScale.labels.length - 1] = labelScale.node.chartData.priceFormat.format(labelScale.node.scale.minValue);
                labelScale.labelPositions[labelScale.labels.length - 1] = labelScale.node.parent.properties.secondEnd - labelScale.padding;

                // Converted after the padding is set, so bars and labels share it.
                for (ChartDataSource element : (ArrayList<ChartDataSource>) node.primaryElements) {
                    element.update(visible);
                }
                for (Strategy element : (ArrayList<Strategy>) node.secondaryElements) {
                    element.update(visible);
                }
            }
        }

        // time axis labels for the visible range
        TimeAxisData timeAxis = this.axis;
        Window visible = this.range;
        // One label slot per visible bar, read from formattedDates by absolute data index.
        timeAxis.labels = new String[visible.length];
        int start = visible.start;
        String previous = "";
        for (int i = 0; i < visible.length; i++) {
            String date = (String) timeAxis.formattedDates.get(start + i);
            // A date equal to the previous bar's gets an empty label, so each date is printed once
            // at its first bar.
            timeAxis.labels[i] = date.equals(previous) ? "" : date;
            previous = date;
        }
        timeAxis.labelY = ((ChartItem) timeAxis.chart.panels.get(0)).properties.secondEnd + 2;
        timeAxis.top = ((ChartItem) timeAxis.chart.panels.get(0)).properties.secondStart;
        timeAxis.left = ((ChartItem) timeAxis.chart.panels.get(0)).properties.firstStart;
        timeAxis.right = ((ChartItem) timeAxis.chart.panels.get(0)).properties.firstEnd;
        // Maps the visible window onto the full data width, for example 600 px over 200 bars gives
        // 3 px per bar; start 150 and length 50 then give visibleX = left + 450 and visibleWidth
        // 150.
        double pixelsPerBar = (double) ((ChartItem) timeAxis.chart.panels.get(0)).properties.firstLength
                / ((ChartItem) timeAxis.chart.panels.get(0)).source.data.size();
        timeAxis.visibleX = (int) (pixelsPerBar * visible.start) + timeAxis.left;
        timeAxis.visibleWidth = (int) (visible.length * pixelsPerBar);

        this.listener.post(new ChangeEvent());
    }

    /**
     * Returns the right edge of the bar at an absolute data index. Indexes past the window give
     * the panel's right edge, and indexes before it give the first visible bar's end.
     */
    public final int getBarX(int index) {
        if (index - this.range.start >= this.barEnds.length) {
            return this.mainPanel.properties.firstEnd;
        }

        if (index - this.range.start < 0) {
            return this.barEnds[0];
        } else {
            return this.barEnds[index - this.range.start];
        }
    }

    /**
     * Estimates the bar under pixel x from its share of the panel width. It then moves one bar
     * right if the next bar already starts at x. Example: width 600, 50 bars, firstStart 0 and x
     * 23 give floor(24 / 600 * 50) = 2. barStarts[3] is 36, which is more than 24, so the result
     * is range.start + 2.
     */
    public final int getIndexAt(int x) {
        int barIndex = (int) Math.floor((x - this.mainPanel.properties.firstStart + 1) / (double) this.mainPanel.properties.firstLength * this.barStarts.length);

        if (barIndex < 0) {
            barIndex = 0;
        } else if (barIndex < this.barStarts.length - 1 && this.barStarts[barIndex + 1] <= x - this.mainPanel.properties.firstStart + 1) {
            barIndex++;
        }

        return this.range.start + barIndex;
    }

    /**
     * Attaches dataSrc as a primary element of the main panel's node and installs ds as the
     * chart's data. It must come before refresh, because refresh and layout read data, priceFormat
     * and axis dates.
     */
    public final void init(ArrayList ds, ChartDataSource dataSrc, SimpleDateFormat dateFormat, DecimalFormat priceFormat) {

        this.dateFormat = dateFormat;
        this.priceFormat = priceFormat;

        ChartItem panel = this.mainPanel;
        ChartNode panelNode;

        // Reuses the panel's node; otherwise it creates one and registers it under its own id.
        if ((panelNode = panel.mainNode) == null) {
            panelNode = new ChartNode();
            panel.children.add(panelNode);
            panel.cache.put(panelNode.id, panelNode);
            panelNode.chartData = panel.source;
            panelNode.parent = panel;
            panelNode.context = panel.context;
        }

        // When the cache holds exactly one node, the panel's main node is set to that node.
        if (panel.cache.size() == 1) {
            ChartNode node = ((ChartNode) panel.cache.get(panelNode.id));
            if (node != null) {
                panel.mainNode = node;
            }
        }

        // The source gets its node as settings before the ActionEvent is posted on that node's
        // context.
        dataSrc.settings = panelNode;
        panelNode.primaryElements.add(dataSrc);
        panelNode.context.post(new ActionEvent());
        this.entries.add(dataSrc);
        this.data = ds;
        this.axis.setDates(ds);
        this.lastIndex = ds.size() - 1;
    }

    /**
     * Swaps in new bars and formats without touching panels or the window; a refresh or
     * setVisibleRange call is needed to redraw.
     */
    public final void setData(ArrayList ds, SimpleDateFormat dateFormat, DecimalFormat priceFormat) {

        this.dateFormat = dateFormat;
        this.priceFormat = priceFormat;

        // Clearing and refilling keeps the same list object, so anything holding this.data sees
        // the new bars.
        this.data.clear();
        this.data.addAll(ds);
        this.axis.setDates(ds);

        this.lastIndex = this.data.size() - 1;
    }
    
}
