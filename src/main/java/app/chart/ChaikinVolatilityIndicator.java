/*
 * Computes Chaikin Volatility for one symbol's OHLCV series. initParameters defines the
 * parameters, and calculate reads period, R2Scale and MA type. It feeds them to
 * ChaikinVolatilityIndicator2, fills results with the period as lookback, and attaches to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

/// <summary>
/// Calculates the Chaikin Volatility indicator for the specified data series.
/// </summary>
public final class ChaikinVolatilityIndicator extends Indicator2 {
	@Override
	public void initParameters() {
		title = "Chaikin Volatility";
		String symbol = chart.getMasterSymbol();
		
		params = new ArrayList<IndicatorParam>();
        params.add(new IndicatorParam("Symbol", symbol));
        params.add(new IndicatorParam("Period", 14));
        // Stored as a float but used as the integer rateOfChange in calculate.
        params.add(new IndicatorParam("R2Scale", 2f));
        params.add(IndicatorParam.intParam("MA Type", 1));
        params.add(IndicatorParam.panelParam("Panel", null));
        params.add(IndicatorParam.colorParam("Color", Color.RED));
        params.add(new IndicatorParam("Line Width", 2f));
	}
    
	@Override
	public void calculate() {
        int rateOfChange;
        int period = (Integer)getParam("Period").value;
        // The Float is unboxed and truncated toward zero, so 2.7 becomes 2.
        rateOfChange = (int)(float)((Float)getParam("R2Scale").value);
        int maType = (Integer)getParam("MA Type").value;
        
        // Set default plot label using parameters
        name = String.format("Chaikin Volatility(%d, %s)",
                period,
                getMaTypeName(maType));

        // Symbol
        Object symbolObj = getParam("Symbol").value;
        String symbolName = symbolObj.toString();
        Series dataSerie = chart.findOhlcvSeries(symbolName, PriceField.OHLCV);
        int size = dataSerie.count();
        
        ChaikinVolatilityIndicator2 indicator = new ChaikinVolatilityIndicator2(size);
        this.addSeries(symbolName, indicator);
        indicator.period = period;
        indicator.rateOfChange = rateOfChange;
        // The MA Type value reaches the calculator through its shift field.
        indicator.shift = maType;
        indicator.recalculate();
        this.fillResults(indicator, period, dataSerie);
        
        this.attachToPanel();
	}
}
