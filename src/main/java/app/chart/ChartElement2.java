package app.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Базовый класс элементов отооброжения графика
 */
public abstract class ChartElement2 {
	
	/**
	 * Панель, к которой привязан этот объект
	 */
	public ChartPanel panel = null;
	
	/**
	 * Признак, определяет будет ли отображатся элемент на экране
	 */
	public boolean visible = true;
	/**
	 * Если true - элемент активен в редакторе графика
	 */
	protected boolean active = false;
	/**
	 * Если true - элемент подсвечен
	 */
	public boolean hovered = false;
	
	public boolean autoRedraw = true;
	
	public PointMarker style = new PointMarker();
	
	public final boolean isActive() {
		return this.active;
	}
	
	/**
	 * deactivate goes through this method, so an override also runs on deactivation.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public abstract void draw(Canvas canvas);
	
	/**
	 * Деактивирует объект
	 */
	public final void deactivate() {
		
		// An element that is already inactive triggers no redraw.
		if (this.active) {
			this.setActive(false);
			this.invalidate();
		}
	}
	
	public void invalidate() {
		// This dereferences panel and panel.chart, so calling it before the element is attached
		// throws NullPointerException.
		this.panel.chart.invalidate();
	}
	
	public abstract boolean hitTest(PointF point);
	
	public boolean onGestureEvent(TouchEvent event) {
		
		return false;
	}
	
	public boolean onTapEvent(GestureEvent event){
		
		return false;
	}
}
