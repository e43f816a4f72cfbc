/*
 * Series over ValuePoints whose values are read directly from the shared point list.
 */
package app.chart;

import java.util.ArrayList;

public final class ValueSeries extends ListSeries {
	public ValueSeries(ArrayList arrayList, Series series) {
		super(arrayList, series);
	}

	public ValueSeries(ArrayList arrayList) {
		super(arrayList);
	}

	public final float valueAt(int index) {
		float f = 0.0f;
		try {
			// A bad index or a non-ValuePoint element is caught; the stack trace is printed and 0
			// is returned.
			f = ((ValuePoint) this.points.get(index)).value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
}
