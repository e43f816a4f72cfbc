/*
 * Computes pivot levels from the next-to-last bar of the main panel's first element and draws them
 * as one line. calculate reads four data columns of that element and passes them as an array to
 * PivotPoints2, along with the length of the Series parameter. It then fills, recalculates and
 * attaches. The plot overrides ignore the index, so every plot shares one color, one width and one
 * name.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class PivotPointsIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        this.title = "Pivot Points";

        Series kSeries = this.chart.getMasterDataSerie();
        ChartPanel panel = this.chart.getChartPanels().panels.get(0);

        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        this.params.add(IndicatorParam.panelParam("Panel", panel));
        this.params.add(IndicatorParam.colorParam("Color", Color.rgb(204, 102, 0)));
        this.params.add(new IndicatorParam("Line Width", 1f));
    }

    @Override
    public void calculate() {
        // values of the next-to-last bar of the first element in the main panel
        ChartPanel kPrevPanel = this.chart.getChartPanels().panels.get(0);
        // The bar count comes from column 0 of the first element of panel 0, not from the Series
        // parameter, so the two counts may differ.
        int count = ((Series)kPrevPanel.elements.get(0).getDataColumns().get(0)).count();
        // With count 1, count - 2 would be -1, so the method returns before naming or attaching
        // anything.
        if (count < 2) {
            return;
        }
        double h = ((Series)kPrevPanel.elements.get(0).getDataColumns().get(0)).valueAt(count - 2);
        double l = ((Series)kPrevPanel.elements.get(0).getDataColumns().get(1)).valueAt(count - 2);
        double c = ((Series)kPrevPanel.elements.get(0).getDataColumns().get(2)).valueAt(count - 2);
        double o = ((Series)kPrevPanel.elements.get(0).getDataColumns().get(3)).valueAt(count - 2);

        this.name = "Pivot Points";

        Series kSeries = (Series)this.getParam("Series").value;
        PivotPoints2 indi = new PivotPoints2(kSeries.count(), new double[] {h, l, c, o});
        this.fillFromSeries(kSeries, indi, "Source");
        indi.recalculate();
        this.fillResults(indi, 0, kSeries);
        this.attachToPanel();
    }

    @Override
    protected int getPlotColor(int aPlot) {
        return (int) this.getParam("Color").value;
    }

    @Override
    protected float getPlotLineWidth(int aPlot) {
        return (float) this.getParam("Line Width").value;
    }

    @Override
    protected String getSeriesName(int index) {
        return this.name;
    }
}
