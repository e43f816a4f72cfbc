/*
 * Chart painter layer; each drawContent call sets its own stroke Paint to the red line colour and
 * stroke style.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class LinePainter extends ChartPainter {
	private int lineColor = Color.RED;
	Paint stroke = new Paint();

    @Override
    protected final void drawContent(Canvas canvas){
    	
        stroke.setColor(lineColor);
        stroke.setStyle(Style.STROKE);
        
    }
}
