/*
 * Lists P, S1, S2, R1 and R2 as outputs and computes them by passing the array given to the
 * constructor, along with the cursor, to PivotPoints.pivotPoints; nothing is validated before that
 * call.
 */
package app.chart;

public final class PivotPoints2 extends IndicatorBase {
    public PivotPoints2(int maxPeriod, double[] values) {
        super(maxPeriod);

        this.values = values;
    }

    @Override
    public final void recalculate() {
        super.recalculate();

        inputs.get(inputs.getName());

        new PivotPoints();
        this.output = PivotPoints.pivotPoints(this.state, this.values);
    }

    @Override
    public final String[] getOutputNames() {
        return new String[]{"P", "S1", "S2", "R1", "R2"};
    }

    double[] values;
}
