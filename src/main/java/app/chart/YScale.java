/*
 * Chart-wide value-scale settings: which sides show a scale, fill and text styles, and how wide
 * the scale is. layout clears both rectangles, has every enabled panel's price scale recompute its
 * range, and picks a width. That width fits the widest maxValue label in LEFT_MODE and is
 * fixedWidth otherwise. It then places the side rectangles at the edges of the given area over its
 * full height.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public final class YScale {
	public FillStyle decoration;
	public final RectF leftRect;
	public final RectF rightRect;
	public YScalePosition position;
	public TextStyle style;
	private int widthMode;
	private float fixedWidth;
	public ChartView2 chartView;

	public Paint backgroundPaint;

	private YScale(){
		this.fixedWidth = 0.0f;
		this.position = YScalePosition.YSCALEPOSITIONRIGHT;
		this.leftRect = new RectF();
		this.rightRect = new RectF();
		this.backgroundPaint = new Paint();
		this.decoration = new FillStyle(FillType.SOLID);
		this.decoration.solidColor = Color.BLACK;
		this.widthMode = PositionConstants.LEFT_MODE;
		this.style = new TextStyle();
	}

	public YScale(ChartView2 chartView2) {
		this();
		this.chartView = chartView2;
	}

	public final boolean hasRight() {
		// Bit test on the position value, so BOTH (3) counts as both right and left.
		return (this.position.value & YScalePosition.YSCALEPOSITIONRIGHT.value) == YScalePosition.YSCALEPOSITIONRIGHT.value;
	}

	public final boolean hasLeft() {
		return (this.position.value & YScalePosition.YSCALEPOSITIONLEFT.value) == YScalePosition.YSCALEPOSITIONLEFT.value;
	}

	public final void layout(RectF rectF) {
		float f;
		this.leftRect.setEmpty();
		this.rightRect.setEmpty();
		for (ChartPanel chartPanel : (ArrayList<ChartPanel>) this.chartView.getChartPanels().panels) {
			if (chartPanel.priceScale.enabled) {
				chartPanel.priceScale.calculateRange();
			}
		}
		// For example, labels 40 and 52 pixels wide with 5 pixels of padding on each side give 52
		// + 5 + 10 = 67.
		if (this.widthMode == PositionConstants.LEFT_MODE) {
			// Width is the widest label over all panels plus padding
			ChartPanels chartPanels = this.chartView.getChartPanels();
			float f2 = 0.0f;
			for (int i2 = 0; i2 < chartPanels.panels.size(); i2++) {
				ChartPanel chartPanel2 = (ChartPanel) chartPanels.panels.get(i2);
				YAxisRenderer yAxisRenderer = chartPanel2.priceScale;
				Bounds bounds = yAxisRenderer.padding;
				float f3 = yAxisRenderer.textBounds(yAxisRenderer.maxValue).width() + 5.0f + bounds.left + bounds.right;
				if (f3 > f2) {
					f2 = f3;
				}
			}
			f = f2;
		} else {
			f = this.fixedWidth;
		}
		float f4 = rectF.bottom;
		float f5 = rectF.top;
		// With NONE both rectangles stay empty after the reset above.
		if (this.position != YScalePosition.YSCALEPOSITIONNONE) {
			if (hasRight()) {
				this.rightRect.set(rectF.right - f, f5, rectF.right, f4);
			}
			if (hasLeft()) {
				this.leftRect.set(rectF.left, f5, rectF.left + f, f4);
			}
		}
	}
}
