/*
 * Painter layer whose target must be a PinchZoomHandler; once that handler has recorded touches in
 * lastTouches, drawContent sets paint3 to a white stroke.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class RangePainter extends ChartPainter {
	private int rangeColor = Color.WHITE;
	Paint paint3 = new Paint();

    @Override
    protected final void drawContent(Canvas canvas){
    	
        if (((PinchZoomHandler)data).lastTouches!=null) {
        	paint3.setColor(rangeColor);
        	paint3.setStyle(Style.STROKE);
        	
        } 
    }
}
