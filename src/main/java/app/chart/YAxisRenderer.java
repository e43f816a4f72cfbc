/*
 * Maps values to y pixels for one chart panel and draws that panel's value scale. calculateRange
 * takes the minimum and maximum over the panel's elements and adds 8% headroom. applyMargins then
 * widens the range by the panel's pixel limits and refreshes the two cached conversion factors, so
 * it must run before valueToY or yToValue give current results. draw fills the scale rectangles,
 * writes tick values, and draws arrow labels with dashed lines for plot styles and TickLabels.
 * scrollBy moves both ends of the range, clamped to the optional limits.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class YAxisRenderer {
	public ArrayList series;
	public ArrayList labelRenderers;
	public ChartPanel panel;
	public boolean locked;
	public int scaleMode;
	public boolean refitPending;
	/**
	 * minValue and maxValue start as NaN until calculateRange runs.
	 */
	public float maxValue;
	public float referenceValue;
	public float baseY;
	public Bounds padding;
	public final RectF rightRect = new RectF();
	public final RectF leftRect = new RectF();
	public float scaleFactor;
	public float minValue;
	public float labelSpacing;
	/**
	 * minLimit and maxLimit clamp scrollBy; NaN means no limit on that side.
	 */
	public float minLimit;
	public float maxLimit;
	public FillStyle fillStyle;
	public NumberFormat numberFormat;
	public TextStyle textStyle;
	public final Paint labelPaint = new Paint();
	public final Paint backgroundPaint = new Paint();
	public ArrayList<Float> tickValues = new ArrayList<>();
	public float tickSpacing;
	/**
	 * Caches for the value-to-pixel and pixel-to-value factors.
	 */
	private float pixelsPerValue;
	private float valuesPerPixel;
	public boolean active;

	public boolean enabled;

	public boolean pinching;

	public float lastScale;

	public int labelMode;

	public YAxisRenderer(ChartPanel chartPanel) {
		this.labelRenderers = new ArrayList();
		this.series = new ArrayList();
		// Called while fillStyle and textStyle are still null, so with a panel both styles are
		// taken from the chart's YScale.
		setPanel(chartPanel);
		this.minValue = Float.NaN;
		this.maxValue = Float.NaN;
		this.minLimit = Float.NaN;
		this.maxLimit = Float.NaN;
		this.numberFormat = new DecimalFormat();
		this.numberFormat.setMinimumFractionDigits(2);
		this.scaleFactor = 1.0f;
		this.padding = new Bounds(5.0f, 5.0f, 5.0f);
		this.enabled = true;
		this.tickSpacing = 10.0f;
		this.locked = false;
		this.refitPending = false;
		this.scaleMode = ScaleMode.PRIMARY;
		this.referenceValue = Float.NaN;
		this.labelSpacing = 30.0f;
		this.labelMode = 1;
	}

	/**
	 * Cached factor. Recompute it after any change to minValue, maxValue or the panel height, as
	 * applyMargins does.
	 */
	public final void updatePixelsPerValue() {
		// For example, height 300 with a range of 90 to 110 gives 15 pixels per unit. When min
		// equals max the division is not finite, so valueToY and yToValue return 0 in that case.
		this.pixelsPerValue = this.panel.height / (this.maxValue - this.minValue);
	}

	public final float valueToY(float value) {
		if (this.minValue == this.maxValue) {
			return 0.0f;
		}
		// y decreases as value rises: with baseY 300, min 90 and 15 pixels per unit, value 100
		// maps to 150.
		return this.baseY - (value - this.minValue) * this.pixelsPerValue;
	}

	/**
	 * For example, y 150 with baseY 300, min 90 and 20/300 units per pixel gives back 100.
	 */
	public final float yToValue(float y) {
		if (this.minValue == this.maxValue) {
			return 0.0f;
		}
		// Inverse of valueToY, using the separately cached valuesPerPixel.
		return (this.baseY - y) * this.valuesPerPixel + this.minValue;
	}

	public final void updateValuesPerPixel() {
		this.valuesPerPixel = (this.maxValue - this.minValue) / this.panel.height;
	}

	/**
	 * Backgrounds are drawn only for the sides the chart's YScale enables. fillStyle is applied
	 * per rectangle before each drawRect.
	 */
	public final void draw(Canvas canvas) {
		YScale yAxis = this.panel.chart.getYScale();
		if (yAxis.hasRight()) {
			if (this.fillStyle != null) {
				this.fillStyle.applyTo(this.backgroundPaint, this.rightRect);
			}
			canvas.drawRect(this.rightRect, this.backgroundPaint);
		}
		if (yAxis.hasLeft()) {
			if (this.fillStyle != null) {
				this.fillStyle.applyTo(this.backgroundPaint, this.leftRect);
			}
			canvas.drawRect(this.leftRect, this.backgroundPaint);
		}
		if (this.tickValues.size() != 0) {
			if (this.textStyle != null) {
				this.textStyle.applyTo(this.labelPaint);
			}
			yAxis = this.panel.chart.getYScale();
			boolean hasLeft = yAxis.hasLeft();
			boolean hasRight = yAxis.hasRight();
			float leftTextX = this.leftRect.left + this.padding.left;
			float rightTextX = this.rightRect.left + this.padding.left + 5.0f;
			// Label height is measured once from the maxValue label. Adding a quarter of it to y
			// puts the text baseline roughly level with the tick.
			float textHeight = textBounds(this.maxValue).height();
			Iterator it = this.tickValues.iterator();
			while (it.hasNext()) {
				Float tickValue = (Float) it.next();
				float y = valueToY(tickValue.floatValue());
				String format = this.numberFormat.format(tickValue);
				// On the right side a 5-pixel tick line starts at the rectangle's left edge, and
				// the text is shifted 5 pixels past it.
				if (hasRight) {
					canvas.drawLine(this.rightRect.left, y, this.rightRect.left + 5.0f, y, this.labelPaint);
					canvas.drawText(format, rightTextX, y + textHeight / 4.0f, this.labelPaint);
				}
				if (hasLeft) {
					canvas.drawText(format, leftTextX, y + textHeight / 4.0f, this.labelPaint);
				}
			}
		}
		Iterator it2 = this.series.iterator();
		while (it2.hasNext()) {
			PlotStyle plotStyle = (PlotStyle) it2.next();
			// Styles with a NaN lineOffset are skipped entirely.
			if (!Float.isNaN(plotStyle.lineOffset)) {
				plotStyle.textStyle.applyTo(plotStyle.strokePaint);
				plotStyle.lineStyle.applyTo(plotStyle.fillPaint);
				if (plotStyle.visible) {
					Rect rect = new Rect();
					String str = "0.0";
					plotStyle.strokePaint.getTextBounds(str, 0, str.length(), rect);
					// Half the height of the text "0.0", rounded up. For example, a height of 9
					// gives 5, so the arrow is 18 pixels tall with its tip 5 pixels inside the
					// rectangle's edge.
					float ceil = (float) Math.ceil(rect.height() / 2.0);
					// Arrow-shaped label background on the right scale
					if (!this.rightRect.isEmpty()) {
						float f = this.rightRect.left;
						float f2 = this.rightRect.right;
						plotStyle.bottomPath = new Path();
						// Path is built around y 0, tip first, and later shifted to the line's y
						// by drawFilledPath.
						plotStyle.bottomPath.moveTo(f, 0.0f);
						plotStyle.bottomPath.rLineTo(ceil, -(ceil + 4.0f));
						plotStyle.bottomPath.rLineTo((f2 - f) - ceil, 0.0f);
						plotStyle.bottomPath.rLineTo(0.0f, (ceil + 4.0f) * 2.0f);
						plotStyle.bottomPath.rLineTo(-((f2 - f) - ceil), 0.0f);
						plotStyle.bottomPath.rLineTo(-ceil, -(ceil + 4.0f));
						plotStyle.spacing = f + ceil;
						plotStyle.margin = ceil;
					}
					// Arrow-shaped label background on the left scale
					if (!this.leftRect.isEmpty()) {
						float f3 = this.leftRect.left;
						float f4 = this.leftRect.right;
						plotStyle.topPath = new Path();
						// Mirror image of the right-side arrow, with the tip on the left
						// rectangle's right edge pointing toward the plot.
						plotStyle.topPath.moveTo(f4, 0.0f);
						plotStyle.topPath.rLineTo(-ceil, -(ceil + 4.0f));
						plotStyle.topPath.rLineTo((f3 - f4) + ceil, 0.0f);
						plotStyle.topPath.rLineTo(0.0f, (ceil + 4.0f) * 2.0f);
						plotStyle.topPath.rLineTo(-((f3 - f4) + ceil), 0.0f);
						plotStyle.topPath.rLineTo(ceil, -(ceil + 4.0f));
						plotStyle.labelOffsetX = f3 + ceil;
						plotStyle.labelOffsetY = ceil;
					}
				}
				// Paths from an earlier visible draw are kept, so a style drawn once stays drawn
				// after visible turns false.
				if (plotStyle.topPath != null || plotStyle.bottomPath != null) {
					String str = plotStyle.numberFormat.format(plotStyle.lineOffset);
					float y = valueToY(plotStyle.lineOffset);
					if (plotStyle.topPath != null) {
						plotStyle.lineStyle.applyTo(plotStyle.fillPaint);
						plotStyle.drawFilledPath(plotStyle.topPath, canvas, y);
						canvas.drawText(str, plotStyle.labelOffsetX, y + plotStyle.labelOffsetY, plotStyle.strokePaint);
					}
					if (plotStyle.bottomPath != null) {
						plotStyle.lineStyle.applyTo(plotStyle.fillPaint);
						plotStyle.drawFilledPath(plotStyle.bottomPath, canvas, y);
						canvas.drawText(str, plotStyle.spacing, y + plotStyle.margin, plotStyle.strokePaint);
					}
					// Dashed line across the full panel width at the style's value.
					canvas.drawLine(this.panel.bounds.left, y, this.panel.bounds.right, y, plotStyle.dashPaint);
				}
			}
		}
		drawTickLabels(canvas);
	}

	/**
	 * Same arrow geometry as the plot-style loop in draw, applied to each TickLabel. upPath goes
	 * on the right rectangle and downPath on the left.
	 */
	private void drawTickLabels(Canvas canvas) {
		Iterator it3 = this.labelRenderers.iterator();
		while (it3.hasNext()) {
			TickLabel tickLabel = (TickLabel) it3.next();
			if (!Float.isNaN(tickLabel.position)) {
				tickLabel.textStyle.applyTo(tickLabel.textPaint);
				tickLabel.lineStyle.applyTo(tickLabel.fillPaint);
				if (tickLabel.visible) {
					Rect rect = new Rect();
					String str = "0.0";
					tickLabel.textPaint.getTextBounds(str, 0, str.length(), rect);
					float ceil = (float) Math.ceil(rect.height() / 2.0);
					if (!this.rightRect.isEmpty()) {
						float f = this.rightRect.left;
						float f2 = this.rightRect.right;
						tickLabel.upPath = new Path();
						tickLabel.upPath.moveTo(f, 0.0f);
						tickLabel.upPath.rLineTo(ceil, -(ceil + 4.0f));
						tickLabel.upPath.rLineTo((f2 - f) - ceil, 0.0f);
						tickLabel.upPath.rLineTo(0.0f, (ceil + 4.0f) * 2.0f);
						tickLabel.upPath.rLineTo(-((f2 - f) - ceil), 0.0f);
						tickLabel.upPath.rLineTo(-ceil, -(ceil + 4.0f));
						tickLabel.textX = f + ceil;
						tickLabel.textY = ceil;
					}
					if (!this.leftRect.isEmpty()) {
						float f3 = this.leftRect.left;
						float f4 = this.leftRect.right;
						tickLabel.downPath = new Path();
						tickLabel.downPath.moveTo(f4, 0.0f);
						tickLabel.downPath.rLineTo(-ceil, -(ceil + 4.0f));
						tickLabel.downPath.rLineTo((f3 - f4) + ceil, 0.0f);
						tickLabel.downPath.rLineTo(0.0f, (ceil + 4.0f) * 2.0f);
						tickLabel.downPath.rLineTo(-((f3 - f4) + ceil), 0.0f);
						tickLabel.downPath.rLineTo(ceil, -(ceil + 4.0f));
						tickLabel.labelX = f3 + ceil;
						tickLabel.labelY = ceil;
					}
				}
				if (tickLabel.upPath != null || tickLabel.downPath != null) {
					String str = tickLabel.formatter.format(tickLabel.position);
					float y = valueToY(tickLabel.position);
					if (tickLabel.downPath != null) {
						// lineStyle is reapplied because marker leaves fillPaint set to FILL with
						// the text color.
						tickLabel.lineStyle.applyTo(tickLabel.fillPaint);
						tickLabel.marker(tickLabel.downPath, canvas, y);
						canvas.drawText(str, tickLabel.labelX, y + tickLabel.labelY, tickLabel.textPaint);
					}
					if (tickLabel.upPath != null) {
						tickLabel.lineStyle.applyTo(tickLabel.fillPaint);
						tickLabel.marker(tickLabel.upPath, canvas, y);
						canvas.drawText(str, tickLabel.textX, y + tickLabel.textY, tickLabel.textPaint);
					}
					canvas.drawLine(this.panel.bounds.left, y, this.panel.bounds.right, y, tickLabel.outlinePaint);
				}
			}
		}
	}

	/**
	 * Measured with labelPaint as currently styled; draw applies textStyle to it only when there
	 * are tick values.
	 */
	public final Rect textBounds(float value) {
		String format = this.numberFormat.format(value);
		Rect rect = new Rect();
		this.labelPaint.getTextBounds(format, 0, format.length(), rect);
		return rect;
	}

	/**
	 * Only missing styles are filled from the chart's YScale, and a null panel is simply stored.
	 */
	public final void setPanel(ChartPanel chartPanel) {
		this.panel = chartPanel;
		if (this.panel != null) {
			if (this.fillStyle == null) {
				this.fillStyle = this.panel.chart.getYScale().decoration;
			}
			if (this.textStyle == null) {
				this.textStyle = this.panel.chart.getYScale().style;
			}
		}
	}

	public final void calculateRange() {
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		Iterator it = this.panel.elements.iterator();
		while (it.hasNext()) {
			// Elements with an invalid range are ignored.
			Range computeRange = ((BaseSeries) it.next()).computeRange();
			if (computeRange.valid) {
				min = Math.min(min, computeRange.min);
				max = Math.max(max, computeRange.max);
			}
		}
		// No series had a valid range. 0 to 0 makes valueToY return 0 for everything.
		if (Float.isInfinite(min)) {
			this.minValue = 0.0f;
			this.maxValue = 0.0f;
			return;
		}
		// 8% headroom above and below the data range
		float headroom = (max - min) * 0.08f;
		this.minValue = min - headroom;
		this.maxValue = max + headroom;
	}

	/**
	 * Must follow calculateRange. Converts the panel's pixel margins into values and then
	 * refreshes both cached factors.
	 */
	public final void applyMargins() {
		ChartPanel chartPanel = this.panel;
		// Values per pixel of the visible area. For example, a range of 100 over 200 pixels gives
		// 0.5, so a bottom limit of 10 lowers minValue by 5.
		float height = (this.maxValue - this.minValue) / chartPanel.visibleBounds.height();
		this.minValue -= chartPanel.limits.bottom * height;
		this.maxValue += chartPanel.limits.top * height;
		updateValuesPerPixel();
		updatePixelsPerValue();
	}

	public final boolean containsPoint(float x, float y) {
		return this.leftRect.contains(x, y) || this.rightRect.contains(x, y);
	}

	public final void scrollBy(float distance) {
		// Both ends move by the same delta in opposite directions. For example, a range of 0 to
		// 100 over 200 pixels with distance -20 gives delta 10 and a new range of 10 to 90.
		float delta = -distance * ((this.maxValue - this.minValue) / this.panel.height);
		float newMin = this.minValue + delta;
		float newMax = this.maxValue - delta;
		float lowerLimit = this.minLimit;
		float upperLimit = this.maxLimit;
		if (!Float.isNaN(lowerLimit) && newMin < lowerLimit) {
			newMin = lowerLimit;
		}
		if (!Float.isNaN(upperLimit) && newMax > upperLimit) {
			newMax = upperLimit;
		}
		// Spans under 1e-5 or inverted ends are rejected, leaving the range as it was.
		if (Math.abs(newMax - newMin) < 1.0E-5d) {
			return;
		}
		if (newMin < newMax) {
			this.minValue = newMin;
			this.maxValue = newMax;
			// Only an accepted change asks the chart to lay out again.
			this.panel.chart.markNeedsLayout();
		}
	}
}
