/*
 * Keeps named value lists for chart series, finds the highest and lowest values inside a visible
 * window, and turns each window slice into pixel positions. addOutput must run first for a name:
 * it stores the list, enters the name in the lists the max, min and pixel passes walk, and adds
 * the series to the entry list. update reads settings.scale, so settings must be set before it
 * runs, and getValues then returns the pixel array it stored for that name.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartDataSource implements Strategy {
	public ChartNode settings;
	private ArrayList names = new ArrayList();
	protected Map seriesData = new HashMap();
	private List listeners = new ArrayList();
	/**
	 * Pixel arrays from the last update, keyed by series name.
	 */
	private Map indices = new HashMap();
	/**
	 * Per name, how many window positions held a null value in the last update.
	 */
	public Map counts = new HashMap();
	public Map offsets = new HashMap();
	private List highNames = new ArrayList();
	private List lowNames = new ArrayList();
	private List closeNames = new ArrayList();
	private Map extras = new HashMap();

	public String label;
	public String interval;
	public SeriesBase timeSeries;

	public ChartDataSource() {
	}

	/**
	 * A name added twice is listed twice in each name list, and the later values list replaces the
	 * earlier one in seriesData.
	 */
	public final void addOutput(String name, ArrayList values, ChartSeries series) {
		this.names.add(name);
		this.seriesData.put(name, values);
		series.onMessage(this, name);
		this.listeners.add(series);
		this.highNames.add(name);
		this.lowNames.add(name);
		this.closeNames.add(name);
	}

	@Override
	public final List getEntries() {
		return this.listeners;
	}

	/**
	 * Highest non-null value in the window, starting from 0, so all-negative data yields 0.
	 * Positions past a series' end are skipped; any other exception gives 0.
	 */
	@Override
	public final double getMaxValue(Window window) {
		try {
			Iterator iterator = this.highNames.iterator();
			double d = 0.0;
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				List values = (List) this.seriesData.get(name);
				for (int j = 0; j < window.length; j++) {
					if (j + window.start >= values.size()) break;
					Double value = (Double) values.get(j + window.start);
					if ((value != null) && (value > d)) {
						d = value;
					}
				}
			}
			return d;
		} catch (Exception e) {
		}
		return 0.0;
	}

	@Override
	public final double getMinValue(Window window) {
		// Stays Double.MAX_VALUE when every value in the window is null.
		double d = Double.MAX_VALUE;
		
		for (String name: (List<String>) lowNames) {
			List values = (List) this.seriesData.get(name);
			// Example: 5 values, start 3 and length 4 read indices 3, 4, 4 and 4.
			for (int j = 0; j < window.length; j++) {
				// clamp to the last available entry
				int i = j + window.start >= values.size() ? values.size() - 1 : j + window.start;
				Double value = (Double) values.get(i);
				if ((value == null) || (value >= d))
					continue;
				d = value;
			}
		}
		return d;
	}

	/**
	 * Positions past the end of a list are skipped and stay 0 without being counted, while null
	 * values also become 0 but are counted.
	 */
	@Override
	public final void update(Window window) {
		Iterator iterator = this.names.iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();

			int j = 0;
			int m = 0;

			int[] pixels = new int[window.length];
			List values = (List) this.seriesData.get(name);
			for (int k = 0; k < window.length; k++) {
				m = k;
				int i1 = window.start;
				m += i1;
				if (m >= values.size())
					continue;
				Double value = (Double) values.get(m);
				if (value != null) {
					ChartNode node = this.settings;
					double d = value;

					i1 = node.scale.valueToPixel(d);
					pixels[k] = i1;
				} else {
					j++;
					pixels[k] = 0;
				}

			}

			this.counts.put(name, Integer.valueOf(j));
			// This is the last position relative to start: window.length - 1 for any non-empty
			// window, so 9 for length 10, and -window.start when the length is 0.
			int n = m - window.start;
			this.offsets.put(name, Integer.valueOf(n));
			this.indices.put(name, pixels);
		}
	}

	/**
	 * Returns null for a name that no update has processed yet.
	 */
	public final int[] getValues(String name) {
		return (int[]) this.indices.get(name);
	}

}
