package app.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Holds two bitmaps of the same size, each with its own canvas drawing into it.
 */
public final class CanvasBuffers {
    /**
     * Stores the canvas.
     */
    Canvas primaryCanvas = null;
    /**
     * Stores the canvas.
     */
    Canvas secondaryCanvas = null;
    /**
     * Stores the bitmap.
     */
    public Bitmap primaryBitmap = null;
    /**
     * Stores the bitmap.
     */
    public Bitmap secondaryBitmap = null;
    /**
     * Allocates new buffers.
     * @param width the width
     * @param height the height
     */
    final void allocate(final int width, final int height) {
        // Width and height must be positive or createBitmap throws. ARGB_8888 uses 4 bytes per
        // pixel, so 1000x500 takes about 2 MB per bitmap.
        primaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        secondaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        primaryCanvas = new Canvas(primaryBitmap);
        secondaryCanvas = new Canvas(secondaryBitmap);
    }
}
