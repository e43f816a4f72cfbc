/*
 * Builds a two-line envelope indicator around a moving average of a chosen chart series.
 * initParameters fills the params list with defaults, and calculate later reads those entries back
 * by name. calculate then builds the display name, loads the source series into a
 * MovingAverageEnvelope, sets its period, shift and average type, recalculates and hands the
 * results to the chart panel. The three overrides map plot index 0 to the Top settings and 1 to
 * the Bottom settings, so their string keys must match the ones in initParameters exactly.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class MovingAverageEnvelopeIndicator extends Indicator2 {

    @Override
    public void initParameters() {
        Series kSeries = this.chart.getMasterDataSerie();
        // Defaults to the chart's first panel; get(0) throws if the chart has no panels.
        ChartPanel defPanel = this.chart.getChartPanels().panels.get(0);

        this.title = "Moving Average Envelope";
        this.params = new ArrayList<>();
        this.params.add(IndicatorParam.seriesParam("Series", kSeries));
        // Period is stored as an int, and Shift and the widths as floats, to match the (int) and
        // (float) casts that read them back; a value of the other type would fail the cast.
        this.params.add(new IndicatorParam("Period", 14));
        this.params.add(IndicatorParam.intParam("MA Type", 1));
        this.params.add(new IndicatorParam("Shift", 5.0f));
        this.params.add(IndicatorParam.panelParam("Panel", defPanel));
        this.params.add(IndicatorParam.colorParam("Top Color", Color.RED));
        this.params.add(new IndicatorParam("Top Line Width", 2.0f));
        this.params.add(IndicatorParam.colorParam("Bottom Color", Color.GREEN));
        this.params.add(new IndicatorParam("Bottom Line Width", 2.0f));
    }

    @Override
    public void calculate() {
        int period = (int) this.getParam("Period").value;
        float deviations = (float) this.getParam("Shift").value;
        int maType = (int) this.getParam("MA Type").value;

        // With the defaults this gives Envelope(14, ..., 5.000000), where the middle part is the
        // name getMaTypeName returns for type 1 and %f prints six decimals.
        this.name = String.format("Envelope(%d, %s, %f)", period, this.getMaTypeName(maType), deviations);

        Series priceSeries = (Series) this.getParam("Series").value;
        MovingAverageEnvelope indi = new MovingAverageEnvelope(priceSeries.count());
        this.fillFromSeries(priceSeries, indi, "Source");
        indi.period = period;
        indi.deviations = deviations;
        indi.maType = maType;
        indi.recalculate();
        this.fillResults(indi, period, priceSeries);
        this.attachToPanel();
    }

    @Override
    protected int getPlotColor(int aPlot) {
        String paramName = null;

        switch (aPlot) {
            case 0:
                paramName = "Top Color";
                break;
            case 1:
                paramName = "Bottom Color";
                break;
            default:
                Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                // Any index other than 0 or 1 is logged and gets color 0, which is fully
                // transparent.
                return 0;
        }

        return (int) this.getParam(paramName).value;
    }

    @Override
    protected float getPlotLineWidth(int aPlot) {
        String paramName = null;

        switch(aPlot) {
            case 0:
                paramName = "Top Line Width";
                break;
            case 1:
                paramName = "Bottom Line Width";
                break;
            default:
                Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                return 0.0f;
        }

        return (float) this.getParam(paramName).value;
    }

    @Override
    protected String getSeriesName(int index) {
        String end = "";

        switch (index) {
            case 0:
                end = ".Top";
                break;
            case 1:
                end = ".Bottom";
                break;
            default:
                Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                return end;
        }

        return this.name + end;
    }
}
