package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Draws a square marker
 */
public final class PointMarker {
	/**
	 * Marker size is in raw pixels; it is not scaled by density here.
	 */
	private float width = 12;
	private float height = 12;
	
	private LineStyle borderStyle = new LineStyle();
	private Paint paint;
	
	private FillStyle fillStyle = new FillStyle(FillType.SOLID);
	
	public PointMarker() {
		fillStyle.solidColor = Color.WHITE;
		paint = new Paint();
	}
	
	/**
	 * Draws the point marker at the specified screen location
	 * @param point location
	 * @param canvas target canvas
	 */
	public void draw(PointF point, Canvas canvas) {
		canvas.save();
		float left = point.x - width / 2;
		float top = point.y - height / 2;
		RectF rectF = new RectF(left, top, left + width, top + height);
		// sort() keeps left <= right and top <= bottom even if width or height is set negative.
		rectF.sort();
	
		// The border is drawn first. fillStyle.applyTo resets the paint before the second pass.
		// With no fill style, the border paint draws the rect twice.
		borderStyle.applyTo(paint);
		canvas.drawRect(rectF, paint);
		if (fillStyle != null) {
			fillStyle.applyTo(paint, rectF);
		}
		canvas.drawRect(rectF, paint);
		canvas.restore();
	}
}
