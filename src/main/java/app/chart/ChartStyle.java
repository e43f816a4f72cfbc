package app.chart;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Mutable holder of chart style values; every field is public and unchecked.
 */
public final class ChartStyle {
	
	public int textSize = 25;

	public int width;

	public int height;
	
	public int x;

	public int y;

	public int color = Color.LTGRAY;
	
	public Paint paint = new Paint();

	public TimeAxisData settings;

	public int spacing;
	
}
