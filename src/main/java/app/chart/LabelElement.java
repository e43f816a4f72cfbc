package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A chart element that displays text.
 */
public final class LabelElement extends ChartElement {
    /**
     * Stores the text.
     */
    public String text;
    /**
     * Stores the style.
     */
    public TextStyle textStyle;
    /**
     * Stores the paint.
     */
    private final Paint paint;
    /**
     * Creates a new instance of this class.
     */
    public LabelElement() {
        this(null, null);
    }
    /**
     * Creates a new instance of this class.
     * @param s the text
     * @param textStyle the style
     */
    public LabelElement(final String s, final TextStyle textStyle) {
        this(s, textStyle, false);
    }
    private LabelElement(final String text, final TextStyle style, final boolean b) {
        // The panel and position start out null and must be set, for example by ElementGroup,
        // before draw is called.
        super(null);
        paint = new Paint();
        this.text = text;
        TextStyle textStyle = style;
        // A null style is replaced by a default TextStyle.
        if (style == null) {
            textStyle = new TextStyle();
        }
        this.textStyle = textStyle;
    }
    /**
     * Draws this element.
     * @param canvas the canvas
     */
    @Override
    public final void draw(final Canvas canvas) {
        // The style is applied to the paint before the early return. Until the first draw, getSize
        // measures with a plain Paint.
        if (textStyle != null) {
            textStyle.applyTo(paint);
        }
        if (!autoRedraw || text == null) {
            return;
        }
        canvas.save();
        // The position must be a non-null PixelPosition. A DatePosition or an unset position
        // throws here.
        final PointF point = ((PixelPosition) position).toPoint(panel);
        final String text = this.text;
        final float p2 = point.x;
        final float p3 = point.y;
        final ElementSize size = getSize();
        // drawText takes the y of the baseline, so adding the height puts the top of the text at
        // point.y.
        canvas.drawText(text, p2, p3 + size.height, paint);
        canvas.restore();
    }
    /**
     * Returns the size of this element.
     * @return ElementSize Size
     */
    @Override
    public final ElementSize getSize() {
        if (text != null) {
            // The height is measured from "()", so every label has the same height whatever glyphs
            // its text contains.
            return new ElementSize(TextUtil.getTextBounds(text, paint).width(), TextUtil.getTextBounds("()", paint).height());
        }
        return ElementSize.zero();
    }
    /**
     * Tests whether a point is over this element.
     * @param v2 a position
     * @return boolean Whether the position is being hovered.
     */
    @Override
    public final boolean hitTest(final PointF v2) {
        return false;
    }
}
