package app.chart;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Mutable holder of chart style values; every field is public and unchecked.
 */
public final class ChartStyle {
	
	public int barHeight = 25;

	public int thumbLeft;

	public int thumbWidth;
	
	public int trackLeft;

	public int trackRight;

	public int color = Color.LTGRAY;
	
	public Paint paint = new Paint();

	public TimeAxisData settings;

	public int top;
	
}
