/*
 * Plain data holder for one legend entry, grouping its text and line styles, value, time, index,
 * paints and owning renderer.
 */
package app.chart;

import android.graphics.Paint;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatterBuilder;

public final class LegendItem {
	public TextStyle style;
	public LineStyle stroke;
	public float value;
	public DateTime time;
	public int index;
	public DateTimeFormatterBuilder formatBuilder;
	public DateAxisRenderer series;
	public Paint strokePaint;
	public Paint fillPaint;
}
