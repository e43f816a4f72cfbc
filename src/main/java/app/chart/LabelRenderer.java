package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class LabelRenderer {

    public String[] labels = null;

    public int[] positions;

    public int top;

    public int bottom;

    public TimeAxisData settings;

    private int textColor = Color.WHITE;

    private int lineColor = Color.rgb(18, 40, 73);

    private Paint paint = new Paint();

    private int textOffset = 15;

    public final void draw(Canvas canvas) {

        if (this.labels == null) return;

        // A label is drawn only if it starts beyond allowed, which begins at settings.left.
        int allowed = this.settings.left;

        Rect bounds = new Rect();

        this.paint.setAntiAlias(true);

        for (int i = 0; i < this.labels.length; i++) {

            // Labels that would overlap the last drawn one are skipped; positions must be at least
            // as long as labels.
            if (this.positions[i] <= allowed) continue;

            this.paint.getTextBounds(
                    this.labels[i],
                    0,
                    this.labels[i].length(),
                    bounds);

            // The next label must start past this text plus 4 px, e.g. x 100, width 40 means
            // beyond 144.
            allowed = this.positions[i] + bounds.width() + 4;

            // ticks
            this.paint.setColor(Color.WHITE);
            // The tick runs 3 px down from top; the text baseline sits textOffset (15) below top.
            canvas.drawLine(
                    this.positions[i],
                    this.top,
                    this.positions[i],
                    this.top + 3,
                    this.paint);

            // label text
            this.paint.setColor(this.textColor);
            canvas.drawText(
                    this.labels[i],
                    this.positions[i],
                    (this.top + this.textOffset),
                    this.paint);

            // vertical line
            this.paint.setShader(null);
            this.paint.setColor(this.lineColor);
            canvas.drawLine(
                    this.positions[i],
                    this.bottom,
                    this.positions[i],
                    this.top,
                    this.paint);
        }
    }
}
