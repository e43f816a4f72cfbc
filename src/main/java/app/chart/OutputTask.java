package app.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the number and time formats for the chart. On the first run it binds the owner's series
 * to the model. Each run then refreshes the chart and ends by calling notifyChangeSeriesComplete
 * on the owner.
 */
final class OutputTask implements Runnable {
    final ChartScreen owner;

    final int decimals;
    final int period;
    final String label;
    OutputTask(ChartScreen owner, int decimals, int period, String label) {
        super();
        this.owner = owner;
        this.decimals = decimals;
        this.period = period;
        this.label = label;
    }

    public final void run() {
        // Decimal pattern with the requested number of fraction digits
        StringBuilder sb;
        (sb = new StringBuilder()).append("0");
        // Pattern example: decimals 2 gives "0.00". Zero or a negative value gives "0", which
        // shows no fraction digits.
        if (this.decimals > 0) {
            sb.append(".");
            for (int i = 0; i < this.decimals; i++) sb.append("0");
        }
        SimpleDateFormat sdf = null;
        final DecimalFormat df = new DecimalFormat(sb.toString());
        // Any period code without a case here (such as 0) leaves sdf null, and that null is
        // passed on to init and setData.
        switch (this.period) {
            case 1: sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH); break;
            case 2: sdf = new SimpleDateFormat("HH", Locale.ENGLISH); break;
            case 3: sdf = new SimpleDateFormat("MM/dd", Locale.ENGLISH); break;
            case 4: sdf = new SimpleDateFormat("MM/dd", Locale.ENGLISH); break;
            case 5: sdf = new SimpleDateFormat("MM/dd", Locale.ENGLISH); break;
            case 6: sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH); break;
            case 7: sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH); break;
            case 8: sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH); break;
            case 9: sdf = new SimpleDateFormat("HH", Locale.ENGLISH); break;
            case 10: sdf = new SimpleDateFormat("HH", Locale.ENGLISH); break;
        }
        // First run: bind the series to the model and register its outputs
        if (this.owner.chartModel.timeSeries == null) {
            this.owner.chartData.init(this.owner.primarySeries.timestamps, this.owner.chartModel, sdf, df);
            // Once timeSeries is set, later runs skip this block, so init and the four addOutput
            // calls happen once per model.
            this.owner.chartModel.timeSeries = this.owner.primarySeries;
            final ChartDataSource model = this.owner.chartModel;
            SeriesData series = this.owner.primarySeries;
            ChartSeries panel = this.owner.plotRenderer;
            model.addOutput("timeseries.output.open", series.openPrices, panel);
            series = this.owner.primarySeries;
            panel = this.owner.plotRenderer;
            model.addOutput("timeseries.output.high", series.highPrices, panel);
            series = this.owner.primarySeries;
            panel = this.owner.plotRenderer;
            model.addOutput("timeseries.output.low", series.lowPrices, panel);
            series = this.owner.primarySeries;
            panel = this.owner.plotRenderer;
            model.addOutput("timeseries.output.last", series.closePrices, panel);
            this.owner.chartView.setPresenter(this.owner.chartData);
        }
        ChartData presenter = this.owner.chartData;
        // The presenter receives a new list, so later changes to the series' timestamp list do not
        // change it.
        final ArrayList ts = new ArrayList(this.owner.primarySeries.timestamps);
        presenter.setData(ts, sdf, df);
        this.owner.chartData.refresh();
        this.owner.chartView.updateLayout();
        this.owner.chartView.redraw();
        this.owner.chartModel.label = this.label;
        // The interval is set to "60" whatever the period code is.
        this.owner.chartModel.interval = Integer.toString(60);
        this.owner.chartView.hideCrosshair(this.owner.crosshair);
        // If closePrices is empty, get(-1) throws, and the last price and onOutputComplete are
        // never reached.
        final double n = (Double) this.owner.primarySeries.closePrices.get(this.owner.primarySeries.closePrices.size() - 1);
        this.owner.chartView.setLastPrice(n);
        this.owner.notifyChangeSeriesComplete();
    }
}
