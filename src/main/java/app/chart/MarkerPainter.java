/*
 * Draws a PriceMarker as a dashed red horizontal line from x to labelX at height y, followed by a
 * price label boxed just right of labelX; a marker whose y is -1 is skipped. The inherited paint
 * keeps its settings between frames, and this painter leaves it in solid fill with 24 px text.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint.Style;
import android.graphics.Rect;

public final class MarkerPainter extends ChartPainter {

	private int highColor = Color.rgb(254, 0, 50), accentColor = Color.rgb(0, 153, 203),
			labelBackground = Color.rgb(155, 255, 255), labelColor = Color.BLUE;
	
    private DashPathEffect effect = new DashPathEffect(new float[] {5,5}, 1);

    @Override
    protected final void drawContent(Canvas canvas){
    	//draw
    	final PriceMarker data = (PriceMarker)this.data;
    	if (data.y != -1) {
    		paint.setTextSize(24);
	    	
	    	int currentX = data.x;
	        int currentY = data.y;
	        int stopX = data.labelX;
	        int stopY = data.y;
	    	
	        String formattedValue = data.getFormatter().format(data.price);
	         
	        Rect bounds = new Rect();
	        paint.getTextBounds(formattedValue, 0, formattedValue.length(), bounds);
	        
	        // Draw the line.
	        paint.setPathEffect(effect);
	    	paint.setColor(highColor);
	        canvas.drawLine(currentX, currentY, stopX, stopY, paint); 
	        
	        paint.setPathEffect(null);
	        paint.setColor(labelBackground);
	        // The box starts 6 px after labelX, is the text width plus 2 wide, and spans one text
	        // height above and below y, so text drawn at y plus half its height sits about centred
	        // on the line.
	        canvas.drawRect(data.labelX+6, data.y-bounds.height(), data.labelX+bounds.width()+2+6, data.y+bounds.height(),  paint); 
	        
	        paint.setStyle(Style.STROKE);
	        paint.setColor(accentColor);
	        canvas.drawRect(data.labelX+6, data.y-bounds.height(), data.labelX+bounds.width()+2+6, data.y+bounds.height(),  paint); 
	        
	         
	        paint.setColor(labelColor);
	        paint.setStyle(Style.FILL);
	        canvas.drawText(data.getFormatter().format(data.price), data.labelX+6, data.y+bounds.height()/2,  paint);
    	}
    }
    
}
