package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class GridRenderer {

    public String[] labels = null;

    public int[] positions;

    public PriceScale settings;

    Paint paint = new Paint();

    public int originX;

    public int endX;

    private final int margin = 4;

    private int textColor = Color.WHITE;

    private int lineColor = Color.rgb(18, 40, 73);

    public final void draw(Canvas canvas) {

        if (this.labels == null) return;

        this.paint.setAntiAlias(true);

        this.paint.setColor(Color.GREEN);

        for (int i = 0; i < this.labels.length; i++) {

            // label text
            this.paint.setTextSize(24f);
            // The text color is set again on each pass because lineColor is still set from the
            // previous one.
            this.paint.setColor(textColor);
            // Text starts 6 px right of originX, with its baseline 4 px below the grid line.
            canvas.drawText(
                    this.labels[i],
                    this.originX + margin + 2,
                    this.positions[i] + margin,
                    this.paint);

            // tick mark
            canvas.drawLine(
                    this.originX + 2,
                    this.positions[i],
                    this.originX + 4,
                    this.positions[i],
                    this.paint);

            // horizontal line
            this.paint.setColor(this.lineColor);
            // The line spans the full width from endX back to originX at this label's y.
            canvas.drawLine(
                    this.endX,
                    this.positions[i],
                    this.originX,
                    this.positions[i],
                    this.paint);
        }
    }
}
