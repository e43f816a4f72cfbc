/*
 * Holds one pointer's position in whole pixels and its chart; toString joins index, x and y with
 * spaces, so index 0 at (120, 45) prints 0 120 45.
 */
package app.chart;

import com.mfinance.android.chart.view.ChartView;

public final class TouchPoint {
    final ChartView chart;
    int index;
    int x;
    int y;

    TouchPoint(ChartView chart) {
        this.chart = chart;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.index);
        sb.append(" ");
        sb.append(this.x);
        sb.append(" ");
        sb.append(this.y);
        return sb.toString();
    }
}
