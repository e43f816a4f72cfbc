/*
 * Configures a Paint to fill a rectangle with a solid colour, a vertical gradient or a horizontal
 * gradient. Which one is chosen by fillType.
 */
package app.chart;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Fill style for rectangular areas.
 */
public final class FillStyle {
	/**
	 * Expected to hold one of the FillType constants; any other value leaves the paint with only
	 * its reset defaults.
	 */
	public int fillType;
	public int solidColor;
	public int gradientStart;
	public int gradientEnd;
	
	public FillStyle(int fillType) {
		this.fillType = fillType;
	}
	
	/**
	 * fillType, solidColor and the gradient colours are carried over.
	 */
	public FillStyle(FillStyle other) {
		this(other.fillType);
		solidColor = other.solidColor;
		gradientStart = other.gradientStart;
		gradientEnd = other.gradientEnd;
	}
	
	/**
     * Applies the fill style to a paint.
	 * @param paint paint to configure
     * @param rectF bounds used for gradients
	 */
	public void applyTo(Paint paint, RectF rectF) {
		if (paint == null) {
			return;
		}
        // reset clears any shader or colour from earlier use, so each call starts from defaults.
        paint.reset();
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        
        Shader shader;
        switch (fillType) {
        case FillType.SOLID:
        	paint.setColor(solidColor);
            break;

        case FillType.VERTICAL_GRADIENT:
        	// Without bounds no shader is set, and the paint keeps its reset colour.
        	if (rectF != null) {
        		// The gradient runs from the rectangle's top edge to its bottom edge, mirrored
        		// beyond those bounds.
        		shader = new LinearGradient(
                    rectF.left, rectF.top, rectF.left, rectF.bottom, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
                paint.setShader(shader);
        	}
        	break;

        case FillType.HORIZONTAL_GRADIENT:
        	if (rectF != null) {
        		// The gradient runs from the rectangle's left edge to its right edge.
        		shader = new LinearGradient(
                    rectF.left, rectF.top, rectF.right, rectF.top, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
                paint.setShader(shader);
        	}
            break;
                
        default:
            break;
        }

        // Whatever the case, the paint ends in FILL style.
        paint.setStyle(Paint.Style.FILL);
	}
}
