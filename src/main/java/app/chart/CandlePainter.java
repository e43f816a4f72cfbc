/*
 * Draws the candle crosshair for a CandleInfo target: a dashed horizontal line at the pointer
 * height, a dashed vertical line through the selected bar's centre, an open/high/low/close box in
 * the top-left corner, and a boxed price label just right of the plot. Nothing is drawn while the
 * target is not visible. All drawing goes through the one paint2 object, so each step sets its own
 * style, colour, path effect and text size instead of relying on what an earlier step left behind.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

public final class CandlePainter extends ChartPainter {
	private int outlineColor = Color.BLACK, textColor = Color.WHITE, accentColor = Color.rgb(0, 153, 203),
			labelBackground = Color.rgb(155, 255, 255), labelTextColor = Color.BLACK, lineColor = Color.WHITE;
	
	Paint paint2 = new Paint();
	
    private DashPathEffect effect = new DashPathEffect(new float[] {5,5}, 1);
    /**
     * detailed selects the larger label box with 24 px text, and chineseLabels selects the
     * localized label set instead of O/H/L/C. Only the one-argument constructor changes them, and
     * it always turns detailed on.
     */
    private boolean detailed = false, chineseLabels = false;
    
    Rect rect = new Rect();

    public CandlePainter(){}
    
    public CandlePainter(boolean isChinese){
    	detailed = true;
    	chineseLabels = isChinese;
    }

    @Override
    protected final void drawContent(Canvas canvas){
    	// The target assigned to this painter must be a CandleInfo, or this cast throws
    	// ClassCastException.
    	CandleInfo data = (CandleInfo)this.data;
    	//check data
    	if (data.visible) {
	    	paint2.setAntiAlias(true);
	    	paint2.setColor(outlineColor);
	        paint2.setStyle(Style.STROKE);
	        
	        //selector
	        int currentX = data.left;
	        // This line spans the plot from left to right at the pointer height.
	        int currentY = data.selectedY;
	        int stopX = data.right;
	        int stopY = data.selectedY;
	    	
	        String formattedValue = data.getFormatter().format(data.price);
	        
	        // Draw the line.
	        paint2.setPathEffect(effect);
	
	    	paint2.setColor(lineColor);
	        canvas.drawLine(currentX, currentY, stopX, stopY, paint2); 
	        
	        // The vertical line keeps the dashed effect set above and runs from the plot top down
	        // by the plot height, at the bar centre rather than the raw pointer x.
	        canvas.drawLine(data.selectedX, data.top, data.selectedX, data.top+data.height, paint2); 
	        
	        //detailed labels at the top of the screen
	        if (detailed) {
		        //config paint
		        paint2.setPathEffect(null);
		        paint2.setStyle(Style.FILL);
		        // Alpha 100 of 255 makes the black backing translucent, so the chart stays visible
		        // behind the box.
		        paint2.setARGB(100, 0, 0, 0);
		        
		        //draw backing behind text
		        float left=20, top=20, right=170, bottom=140;
		        // The box spans x 20 to 170 and y 20 to 140, and the four rows below sit at
		        // baselines 50, 75, 100 and 125, 25 px apart, all inside it.
		        canvas.drawRect(left, top, right, bottom, paint2);
		        
		        //rectangle border
		        paint2.setStyle(Style.STROKE);
		        paint2.setColor(Color.BLACK);
		        canvas.drawRect(left, top, right, bottom, paint2);
		        
		        //draw actual text
		        paint2.setStyle(Style.FILL);
		        paint2.setColor(textColor);
		        // The text size is saved here and restored after the rows, so the 24 px size does
		        // not carry into later draws through the shared paint.
		        float testSize = paint2.getTextSize();
		        paint2.setTextSize(24);
		        if (chineseLabels) {
			        canvas.drawText("开: "+data.getFormatter().format(data.open), 40, 50, paint2);
			        canvas.drawText("高: "+data.getFormatter().format(data.high), 40, 75, paint2);
					canvas.drawText("低: "+data.getFormatter().format(data.low), 40, 100, paint2);
					canvas.drawText("收: "+data.getFormatter().format(data.close), 40, 125, paint2);
		        }
		        else {
			        canvas.drawText("O:  "+data.getFormatter().format(data.open), 40, 50, paint2);
			        canvas.drawText("H:  "+data.getFormatter().format(data.high), 40, 75, paint2);
					canvas.drawText("L:  "+data.getFormatter().format(data.low), 40, 100, paint2);
					canvas.drawText("C:  "+data.getFormatter().format(data.close), 40, 125, paint2);
		        }
				paint2.setTextSize(testSize);
	        }
	        else {//shortened labels at the top of the screen
		        //config paint
		        paint2.setPathEffect(null);
		        paint2.setStyle(Style.FILL);
		        paint2.setARGB(100, 0, 0, 0);
		        
		        //draw backing behind text
		        float left=20, top=20, right=100, bottom=125;
		        // The short box spans x 20 to 100 and y 20 to 125, and holds rows at baselines 40
		        // to 115 drawn with whatever text size paint2 already has.
		        canvas.drawRect(left, top, right, bottom, paint2);
		        
		        //rectangle border
		        paint2.setStyle(Style.STROKE);
		        paint2.setColor(Color.BLACK);
		        canvas.drawRect(left, top, right, bottom, paint2);
		        
		        //draw actual text
		        paint2.setStyle(Style.FILL);
		        paint2.setColor(textColor);
		        if (chineseLabels) {
			        canvas.drawText("开: " +data.getFormatter().format(data.open), 30, 40, paint2);
			        canvas.drawText("高: " +data.getFormatter().format(data.high), 30, 65, paint2);
					canvas.drawText("低: " +data.getFormatter().format(data.low), 30, 90, paint2);
					canvas.drawText("收: " +data.getFormatter().format(data.close), 30, 115, paint2);
		        }
		        else {
			        canvas.drawText("O: " +data.getFormatter().format(data.open), 30, 40, paint2);
			        canvas.drawText("H: " +data.getFormatter().format(data.high), 30, 65, paint2);
					canvas.drawText("L: " +data.getFormatter().format(data.low), 30, 90, paint2);
					canvas.drawText("C: " +data.getFormatter().format(data.close), 30, 115, paint2);
		        }
	        }
			
	        //selection price label
	        float testSize = paint2.getTextSize();
			paint2.setTextSize(24);
	        // The price text is measured at size 24, the size it is drawn at, so the box below
	        // fits it.
	        paint2.getTextBounds(formattedValue, 0, formattedValue.length(), rect);
	        paint2.setStyle(Style.FILL);
	        paint2.setColor(labelBackground);
	        // The label box starts 6 px right of the plot edge, is the text width plus 2 wide, and
	        // spans one text height above and below selectedY; e.g. bounds 60 by 18 with selectedY
	        // 200 and right 500 give a box from (506, 182) to (568, 218).
	        canvas.drawRect(data.right+6, data.selectedY-rect.height(), data.right+rect.width()+2+6, data.selectedY+rect.height(),  paint2); 
	        
	        paint2.setStyle(Style.STROKE);
	        paint2.setColor(accentColor);
	        canvas.drawRect(data.right+6, data.selectedY-rect.height(), data.right+rect.width()+2+6, data.selectedY+rect.height(),  paint2); 
	        
	        paint2.setColor(labelTextColor);
	        paint2.setStyle(Style.FILL);
	        // A baseline at selectedY plus half the text height places the text roughly centred on
	        // the horizontal crosshair line.
	        canvas.drawText(data.getFormatter().format(data.price), data.right+6, data.selectedY+rect.height()/2,  paint2);
	        paint2.setTextSize(testSize);
    	}
    }
}
