/*
 * Produces a two-line Aroon plot for one symbol, using AroonIndicator2 on the symbol's OHLCV
 * series. The plot-index overrides map index 0 to the "Up" parameters and index 1 to the "Down"
 * parameters. getSeriesName, getPlotColor and getPlotLineWidth must therefore agree on that order.
 * Any other index is logged and gets an empty or zero value.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class AroonOscillatorIndicator extends Indicator2 {
	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		title = "Aroon Oscillator";
		
		params = new ArrayList<IndicatorParam>();
        params.add(new IndicatorParam("Symbol", symbol));
        // Stored as a boxed int, because calculate casts it to Integer.
        params.add(new IndicatorParam("Period", 14));
        params.add(IndicatorParam.panelParam("Panel", null));
        params.add(IndicatorParam.colorParam("Up Color", Color.RED));
        params.add(new IndicatorParam("Up Line Width", 2f));
        params.add(IndicatorParam.colorParam("Down Color", Color.GREEN));
        params.add(new IndicatorParam("Down Line Width", 2f));
	}

	@Override
	public void calculate() {
        int size, indicatorLookbackPeriod;
        int period = (Integer)getParam("Period").value;
        // Set default plot label using parameters
        name = String.format("Arron Osc(%d)", period);
        
        // Symbol
        Object symbolObj = getParam("Symbol").value;
        String symbolName = symbolObj.toString();
        ValueSeries dataSerie = chart.findOhlcvSeries(symbolName, PriceField.OHLCV);
        size = dataSerie.count();
        
        AroonIndicator2 indicator = new AroonIndicator2(size);
        this.addSeries(symbolName, indicator);
        indicator.period = period;
        indicator.recalculate();
        // The period doubles as the lookback passed to fillResults.
        indicatorLookbackPeriod = period;
        this.fillResults(indicator, indicatorLookbackPeriod, dataSerie);
        
        this.attachToPanel();
	}

	@Override
	protected String getSeriesName(int index) {
        String sufixName = "";
        // Suffixes the indicator name; with name "Arron Osc(14)", index 0 becomes "Arron
        // Osc(14).Up".
        switch (index) {
            case 0:
            	sufixName = ".Up";
                break;
                            
            case 1:
            	sufixName = ".Down";
                break;
                            
            // Out-of-range indices log an error and return an empty name instead of throwing.
            default:
                Log.e("SCXAroonOscillatorIndicator", ("aPlot index is out of range"));
                return "";
        }
        return name + sufixName;
	}

	@Override
	protected int getPlotColor(int index) {
        String paramKey;
        switch (index) {
        case 0:
            paramKey = "Up Color";
            break;
                            
        case 1:
            paramKey = "Down Color";
            break;
                            
        default:
            Log.e("SCXAroonOscillatorIndicator", ("aPlot index is out of range"));
            return 0;

        }
        // The colour parameters are cast to Integer here, so colorParam values must hold an int
        // colour.
        return (Integer)getParam(paramKey).value;
        
	}

	@Override
	protected float getPlotLineWidth(int index) {
        String paramKey;
        switch (index) {
        case 0:
        	paramKey = "Up Line Width";
            break;
        case 1:
        	paramKey = "Down Line Width";
            break;
        default:
            Log.e("SCXAroonOscillatorIndicator", ("aPlot index is out of range"));
            return 0;
        }
        // The line-width parameters are created with float literals (2f), which keeps this Float
        // cast valid.
        return (Float)getParam(paramKey).value;
	}

}
