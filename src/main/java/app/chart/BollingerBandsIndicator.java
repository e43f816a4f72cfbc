/*
 * Computes Bollinger Bands from a chosen data series and shows them as three plots. Index 0 is the
 * median, 1 the top band and 2 the bottom band. Unlike the symbol-based indicators, the input
 * comes from a series parameter and is copied into the calculator with fillFromSeries. Period,
 * deviation and MA type go to BollingerBandsIndicator2, and its results are filled in using the
 * period as lookback. The three plot-index overrides must keep the same index order.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/// <summary>
/// Calculates the Bollinger Bands® indicator for the specified data series.
/// </summary>
public final class BollingerBandsIndicator extends Indicator2 {
	@Override
	public void initParameters() {
		Series masterSerie = chart.getMasterDataSerie();
        // Defaults to the chart's first panel, so at least one panel must exist; the other
        // indicators here default to null.
        ChartPanel panel = chart.getChartPanels().panels.get(0);

        
        title = "Bollinger Bands";
        params = new ArrayList<IndicatorParam>();
        params.add(IndicatorParam.seriesParam("Series", masterSerie));
        params.add(new IndicatorParam("Period", 20));
        // A float literal, because calculate casts StandardDev to Float.
        params.add(new IndicatorParam("StandardDev", 2f));
        params.add(IndicatorParam.intParam("MA Type", 1));
        params.add(IndicatorParam.panelParam("Panel", panel));

        params.add(IndicatorParam.colorParam("Median Color", Color.rgb(0x00, 0x00, 0xcc)));
        params.add(new IndicatorParam("Median Line Width", 2f));
        // Color.TRANSPARENT hides the top band until the user picks another colour.
        params.add(IndicatorParam.colorParam("Top Color", Color.TRANSPARENT));
        params.add(new IndicatorParam("Top Line Width", 2f));
        params.add(IndicatorParam.colorParam("Bottom Color", Color.rgb(0x00, 0x00, 0xcc)));
        params.add(new IndicatorParam("Bottom Line Width", 2f));
	}
    
	@Override
	public void calculate() {
        int size;
        int period = (Integer)getParam("Period").value;
        float deviation = (Float)getParam("StandardDev").value;
        // With the defaults, the label reads "Bollinger Bands(20, 2.00, " followed by the MA type
        // name and ")".
        int maType = (Integer)getParam("MA Type").value;
        // Set default plot label using parameters
        name = String.format("Bollinger Bands(%d, %.2f, %s)",
                period,
                deviation,
                getMaTypeName(maType));

        // Series
        Series dataSerie = (Series)getParam("Series").value;
        size = dataSerie.count();
        BollingerBandsIndicator2 indicator = new BollingerBandsIndicator2(size);
        // Copies the chosen series into the calculator's "Source" input before any settings are
        // applied.
        fillFromSeries(dataSerie, indicator, "Source");
        indicator.period = period;
        indicator.deviations = deviation;
        // The MA Type value is handed to the calculator through its shift field.
        indicator.shift = maType;
        indicator.recalculate();
        fillResults(indicator, period, dataSerie);
        
        this.attachToPanel();
	}

	/**
	 * For example, index 1 gives name + ".Top"; indices outside 0 to 2 log an error and give an
	 * empty name.
	 */
	@Override
	protected String getSeriesName(int index) {
        String sufixName = "";
        switch (index) {
            case 0:
            	sufixName = ".Median";
                break;
                            
            case 1:
            	sufixName = ".Top";
                break;
                            
            case 2:
            	sufixName = ".Bottom";
                break;
                            
            default:
                Log.e("SCXBollingerBandsIndicator", "aPlot index is out of range");
                return "";
        }
        return name + sufixName;
	}

	/**
	 * Colour parameters are cast to Integer, so they must hold an int colour.
	 */
	@Override
	protected int getPlotColor(int index) {
        String paramKey;
        switch (index) {
        case 0:
            paramKey = "Median Color";
            break;
                            
        case 1:
            paramKey = "Top Color";
            break;
                            
        case 2:
            paramKey = "Bottom Color";
            break;
                            
        default:
            Log.e("SCXBollingerBandsIndicator", ("aPlot index is out of range"));
            return 0;

        }
        return (Integer)getParam(paramKey).value;
	}

	/**
	 * Line-width parameters were created as floats, so the Float cast holds.
	 */
	@Override
	protected float getPlotLineWidth(int index) {
        String paramKey;
        switch (index) {
        case 0:
        	paramKey = "Median Line Width";
            break;
        case 1:
        	paramKey = "Top Line Width";
            break;
        case 2:
        	paramKey = "Bottom Line Width";
            break;
        default:
            Log.e("SCXBollingerBandsIndicator", ("aPlot index is out of range"));
            return 0;
        }
        return (Float)getParam(paramKey).value;
	}
}
