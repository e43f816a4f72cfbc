package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for overlays that draw the state of a TouchTarget.
 */
public abstract class ChartPainter {
	
	protected Paint paint = new Paint();
	public TouchTarget data;
	private ChartCanvas view;

    public final void draw(final ChartCanvas canvas, Canvas graphics){
        paint.setAntiAlias(true);
        view = canvas;
    	final TouchTarget incanvas = data;
        // Draws only on the canvas whose chart and canvas ids match the item the target last
        // touched. With no item, both ids must be 0.
        if (canvas.getChartID() == (incanvas.item==null?0:incanvas.item.source.id)
        		&& canvas.getCanvasID() == (incanvas.item==null?0:incanvas.item.id)) {
        	drawContent(graphics);
        }
    }
    
    protected void drawContent(Canvas graphics){}
}
