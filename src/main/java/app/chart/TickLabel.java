/*
 * Holds one horizontal marker on a value axis: its value (position), its label text style and
 * formatter, and the arrow paths and text offsets that YAxisRenderer computes and then draws
 * through marker. A dashed outline paint is prepared once in the constructor for the line drawn
 * across the panel.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class TickLabel {
	private LineStyle outline;
	public LineStyle lineStyle;
	public Paint outlinePaint;
	public Path upPath;
	public Path downPath;
	public Paint fillPaint;
	public float textX;
	public float textY;
	public float labelX;
	public float labelY;
	public float position;
	public Paint textPaint;
	public float size;
	public NumberFormat formatter;
	public TextStyle textStyle;
	private int textColor;
	public boolean visible;
	private String text;

	public TickLabel(String text, float position, float size, float fontSize) {
		this.text = text;
		this.size = size;
		this.position = position;
		this.lineStyle = new LineStyle(Color.BLUE, 1.0f);
		this.textStyle = new TextStyle();
		// A fontSize of zero or less keeps TextStyle's default size.
		if (fontSize > 0.0f) {
			this.textStyle.fontSize = fontSize;
		}
		this.textColor = Color.WHITE;
		this.visible = true;
		this.upPath = null;
		this.downPath = null;
		this.formatter = new DecimalFormat();
		this.textPaint = new Paint();
		this.fillPaint = new Paint();
		this.outline = new LineStyle(Color.MAGENTA, 2.0f);
		// Dash and gap are each 8 units scaled by screen density.
		this.outline.setDashPattern(new DashPattern(new float[]{8.0f * ChartView2.density, 8.0f * ChartView2.density}, 0.0f));
		this.outlinePaint = new Paint();
		this.outline.applyTo(this.outlinePaint);
	}

	public void marker(Path path, Canvas canvas, float offset) {
		// save and restore keep the vertical translation from leaking into later drawing.
		canvas.save();
		canvas.translate(0.0f, offset);
		// First pass uses fillPaint as the caller styled it. fillPaint is then switched to FILL
		// with textColor, and it stays that way after the call, so callers reapply lineStyle
		// before each marker.
		canvas.drawPath(path, this.fillPaint);
		this.fillPaint.setStyle(Style.FILL);
		this.fillPaint.setColor(this.textColor);
		canvas.drawPath(path, this.fillPaint);
		canvas.restore();
	}
}
