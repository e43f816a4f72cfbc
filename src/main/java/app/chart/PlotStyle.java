/*
 * Bundles the drawing state for one plot: line, dash and text styles, fill colour, label offsets,
 * a number format and reusable Paint objects. dashPaint is configured once, in the constructor,
 * from a grey 8-on/8-off dashed style.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Holds plot specific style information.
 */
public final class PlotStyle {
    public Path topPath;
    public Path bottomPath;
    
    public LineStyle lineStyle;
    private LineStyle dashStyle;
    
    /** Fill color */
    private int fillColor; 
    public boolean visible;
    public float margin;
    public NumberFormat numberFormat;
    public TextStyle textStyle;
    public float labelOffsetX;
    public float labelOffsetY;
    public float spacing;
    
    public float lineOffset = 0;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint dashPaint;

    public PlotStyle(float defaultFontSize) {
        lineStyle = new LineStyle(Color.BLUE, 1);
        textStyle = new TextStyle();
        textStyle.fontSize = defaultFontSize;

        fillColor = Color.WHITE;
        visible = true;

        topPath = null;
        bottomPath = null;

        numberFormat = new DecimalFormat();
        strokePaint = new Paint();
        fillPaint = new Paint();
        dashStyle = new LineStyle(Color.GRAY, 2);
        // Dash and gap are each 8 density-scaled pixels, so 16 px each at density 2.
        dashStyle.setDashPattern(new DashPattern(new float[] {8 * ChartView2.density, 8 * ChartView2.density}, 0));
        dashPaint = new Paint();
        // Applied only here, so later changes to dashStyle never reach dashPaint.
        dashStyle.applyTo(dashPaint);
    }
    
	/**
	 * Shifts the canvas by offsetY and draws the path with fillPaint as it stands. It then
	 * switches fillPaint to FILL with fillColor and draws again. save and restore keep the
	 * translation local, but fillPaint stays in that filled state afterwards.
	 */
	public void drawFilledPath(Path plotPath, Canvas canvas, float offsetY) {
		canvas.save();
		canvas.translate(0, offsetY);
		canvas.drawPath(plotPath, fillPaint);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		canvas.drawPath(plotPath, fillPaint);
		canvas.restore();
	}
}
