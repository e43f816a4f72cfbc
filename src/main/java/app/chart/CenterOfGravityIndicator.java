package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/// <summary>
/// Calculates the centre of gravity indicator for the specified data series.
/// </summary>
public final class CenterOfGravityIndicator extends Indicator2 {
	@Override
	public void initParameters() {
		title = "Center Of Gravity";
        Series masterSerie = chart.getMasterDataSerie();
        
        params = new ArrayList<IndicatorParam>();
        params.add(IndicatorParam.seriesParam("Series", masterSerie));
        // Period must stay an Integer, because calculate casts it.
        params.add(new IndicatorParam("Period", 14));
        params.add(IndicatorParam.panelParam("Panel", null));
        params.add(IndicatorParam.colorParam("Color", Color.RED));
        params.add(new IndicatorParam("Line Width", 2f));
	}

    @Override
	public void calculate() {
        // A period of 14 labels the plot "Center Of Gravity(14)".
        int size;
        // Period
        int period = (Integer)getParam("Period").value;
        
        // Set default plot label using parameters
        this.name = String.format("Center Of Gravity(%d)", period);

        // Series
        Series dataSerie = (Series)getParam("Series").value;
        size = dataSerie.count();
        CenterOfGravityIndicator2 indicator = new CenterOfGravityIndicator2(size);
        // The input is read from a generic series under the key "Source", not looked up by symbol.
        fillFromSeries(dataSerie, indicator, "Source");
        indicator.period = period;
        indicator.recalculate();
        // The period is also the lookback count given to fillResults.
        fillResults(indicator, period, dataSerie);
        
        attachToPanel();
	}
}
