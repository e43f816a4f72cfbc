package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * TextStyle 
 */
public final class TextStyle {
	public float fontSize = 14;
	
    /** Font color */
	public int color;
	
    public Typeface typeface;
    
    public TextStyle() {
    	color = Color.BLACK;
    	
        typeface = Typeface.SERIF;
    }

    /**
     * Applies the text style to a paint.
     * @param paint paint to configure
     */
    public void applyTo(Paint paint) {
    	paint.setDither(true);
    	paint.setColor(color);
    	paint.setTextSize(fontSize);
    	if (typeface != null) {
    		paint.setTypeface(typeface);
    	}
    }
}
