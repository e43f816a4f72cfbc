/*
 * Produces a single-line Aroon plot for one symbol. initParameters defines the symbol, period,
 * panel, colour and line width. calculate reads the period and symbol back and fetches the
 * symbol's OHLCV series. It runs AroonOscillatorIndicator2 over it, fills the results using the
 * period as the second fillResults argument, and attaches to a panel.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class AroonIndicator extends Indicator2 {
	@Override
	public void initParameters() {
		String symbol = chart.getMasterSymbol();
		title = "Aroon";
		
		params = new ArrayList<IndicatorParam>();
        params.add(new IndicatorParam("Symbol", symbol));
        // calculate casts Period to Integer, so the value must stay boxed as an int.
        params.add(new IndicatorParam("Period", 14));
        params.add(IndicatorParam.panelParam("Panel", null));
        params.add(IndicatorParam.colorParam("Color", Color.GREEN));
        params.add(new IndicatorParam("Line Width", 3f));
	}

    @Override
	public void calculate() {
        int period = (Integer)getParam("Period").value;
        // The label embeds the period; for example, the default period of 14 gives "Arron(14)".
        name = String.format("Arron(%d)", period);
        
        // Symbol
        Object symbolObj = getParam("Symbol").value;
        String symbolName = symbolObj.toString();
        ValueSeries dataSerie = chart.findOhlcvSeries(symbolName, PriceField.OHLCV);
        int size = dataSerie.count();
        
        AroonOscillatorIndicator2 indicator = new AroonOscillatorIndicator2(size);
        this.addSeries(symbolName, indicator);
        indicator.period = period;
        indicator.recalculate();
        this.fillResults(indicator, period, dataSerie);
        
        this.attachToPanel();
	}
}
