/*
 * Builds an accumulative swing index plot for one symbol. initParameters fills the editable
 * parameter list, and calculate reads it back by name, so initParameters has to run first.
 * calculate then looks up that symbol's OHLCV series on the chart and runs
 * AccumulativeSwingIndexIndicator2 over it with the limit-move value. It copies the results into
 * this indicator and attaches it to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class AccumulativeSwingIndexIndicator extends Indicator2 {
    
	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		title = "Accumulative Swing Index";
		
		params = new ArrayList<IndicatorParam>();
        params.add(new IndicatorParam("Symbol", symbol));
        // calculate casts this value to Float, so it must stay a float.
        params.add(new IndicatorParam("LimitMoveValue", 12f));
        params.add(IndicatorParam.panelParam("Panel", null));
        params.add(IndicatorParam.colorParam("Color", Color.RED));
        params.add(new IndicatorParam("Line Width", 2f));
	}
    
	@Override
	public void calculate() {
        float limitMoveValue = (Float)getParam("LimitMoveValue").value;
        name = String.format("Acc Swing Idx(%f)", limitMoveValue);
        
        Object symbolObj = getParam("Symbol").value;
        String symbolName = symbolObj.toString();
        ValueSeries dataSerie = chart.findOhlcvSeries(symbolName, PriceField.OHLCV);
        int size = dataSerie.count();
        
        AccumulativeSwingIndexIndicator2 indicator = new AccumulativeSwingIndexIndicator2(size);
        this.addSeries(symbolName, indicator);
        // limitMove is set after addSeries and before recalculate, so the calculation uses the
        // user's value rather than the calculator's own default.
        indicator.limitMove = limitMoveValue;
        indicator.recalculate();
        // Passes 0 as the second argument of fillResults, where the period-based indicators pass
        // their period.
        this.fillResults(indicator, 0, dataSerie);
        
        this.attachToPanel();
	}
}
