/*
 * Subclass of PointFPool that supplies PointF objects. The constructor seeds the pool through
 * recycle, and create allocates a fresh PointF and logs each allocation under the PointFPool tag.
 */
package app.chart;

import android.graphics.PointF;
import android.util.Log;

public final class PointFObjectsPool extends PointFPool {
    public PointFObjectsPool() {
        // The pool starts pre-filled with 10 points.
        for (int i = 0; i < 10; i++) {
            this.recycle(new PointF());
        }
    }

    @Override
    public final Object create() {
        // Runs only when a point is needed beyond what the pool holds.
        Log.i("PointFPool", "Create new PointF");
        return new PointF();
    }
}
