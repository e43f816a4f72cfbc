/*
 * Holds stroke settings and writes them onto a Paint. Dashes are kept as a DashPattern together
 * with a matching DashPathEffect, and setDashPattern keeps the two in step.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class LineStyle  {
    private DashPathEffect pathEffect;
    
	/** Stroke color */
	public int color;
	
	/** Line width */
	public float width;
	
	private DashPattern dashEffect;
	public boolean antiAlias;
	public Paint.Style style;
	
	/**
	 * Width 1 here is not scaled by density, unlike the no-argument constructor.
	 */
	public static LineStyle createRed() {
		return new LineStyle(Color.RED, 1);
	}

	public static LineStyle createGreen() {
		return new LineStyle(Color.GREEN, 1);
	}

	public LineStyle(int color, float width) {
		this();
		this.width = width;
		this.color = color;
	}
	
    public LineStyle(LineStyle other) {
    	this();
    	if (other.dashEffect != null) {
    		this.setDashPattern(new DashPattern(other.dashEffect.dashIntervals, other.dashEffect.dashPhase));
    	}
        this.color = other.color;
        this.width = other.width;
        this.setDashPattern(other.dashEffect);
        this.style = other.style;
        this.antiAlias = other.antiAlias;
    }

    /**
     * Initializes a new instance of the {@link LineStyle} class.
     */
    public LineStyle() {
        // The default width is one density-scaled pixel; for example, density 3 gives 3.
        this.width = 1 * ChartView2.density;
        this.antiAlias = false;
        this.color = Color.GREEN;
        this.style = Paint.Style.STROKE;
        setDashPattern(null);
    }

    /**
     * Applies style to a paint.
     * @param paint paint to configure
     */
    public void applyTo(Paint paint) {
        if (paint == null) {
			return;
        }
        // Resetting first means a dash effect from earlier use does not survive when this style
        // has none.
        paint.reset();
        paint.setDither(true);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setColor(color);
    	paint.setAntiAlias(antiAlias);
    	if (pathEffect != null) {
        	paint.setPathEffect(pathEffect);
    	}
    }

    /**
     * Changing dashes through this method rebuilds pathEffect. Passing null removes it, so applyTo
     * then draws solid lines.
     */
    public void setDashPattern(DashPattern value) {
    	dashEffect = value;
    	pathEffect = null;
    	if (dashEffect != null) {
    		pathEffect = new DashPathEffect(dashEffect.dashIntervals, dashEffect.dashPhase);
    	}
    }
}
