/*
 * Measures text with a Paint. The bounds follow the paint's current text size and typeface, so set
 * those before calling.
 */
package app.chart;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextUtil {
    /**
     * Returns a new Rect holding the ink bounds of the text drawn with the paint.
     */
    public static Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
