/*
 * Holds one chart item: a unique id from a static counter, its properties, a data source, and
 * child nodes that share its EventBus context, plus a main node whose scale getPriceScale returns.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChartItem {
	private static int nextId = 0;

	public int id; // unique id

	EventBus context;
	public ArrayList children = new ArrayList();
	ChartNode mainNode;

	public RangePair properties;
	public ChartData source;
	Map cache = new HashMap();

	public ChartItem() {
		// Pre-increment makes the first item's id 1, the second 2, and so on.
		id = ++nextId;
		properties = new RangePair();
	}

	public final void setContext(EventBus value) {
		context = value;
		for (ChartNode child : (ArrayList<ChartNode>)children) {
			child.context = value;
		}
	}
	public final int getValueAt(int aPixelIndex) {
		return source.getIndexAt(aPixelIndex);
	}

	/**
	 * Returns null when there is no main node.
	 */
	public final PriceScale getPriceScale() {
		  return mainNode != null? mainNode.scale: null;
	}

}
