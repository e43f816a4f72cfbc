/*
 * Stochastic Oscillator for a symbol's OHLCV data, with a %K line (plot 0) and a %D line (plot 1).
 * calculate reads the named periods and the averaging type into a StochasticOscillator2 and
 * recalculates it. It then passes separate start bars for the two lines to fillResultSeries. The
 * per-plot getters look up each line's name, color and width by plot index.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class StochasticOscillator extends Indicator2 {
	@Override
	public final void initParameters() {
		final String symbol = this.chart.getMasterSymbol();
		
		this.title = "Stochastic Oscillator";
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", symbol));
		this.params.add(new IndicatorParam("PctKPeriod", 9));
		// The "Ptc" key names are read back verbatim in calculate.
		this.params.add(new IndicatorParam("PtcKSlowing", 3));
		this.params.add(new IndicatorParam("PtcDPeriod", 9));
		this.params.add(IndicatorParam.intParam("MA Type", 1));
		this.params.add(IndicatorParam.panelParam("Panel", null));
		this.params.add(IndicatorParam.colorParam("%K Color", Color.RED));
		this.params.add(new IndicatorParam("%K Line Width", 2f));
		this.params.add(IndicatorParam.colorParam("%D Color", Color.GREEN));
		this.params.add(new IndicatorParam("%D Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final int pctKPeriod = (Integer)this.getParam("PctKPeriod").value;
		final int pctKSlowing = (Integer)this.getParam("PtcKSlowing").value;
		final int pctDPeriod = (Integer)this.getParam("PtcDPeriod").value;
		final int maType = (Integer)this.getParam("MA Type").value;
		
		this.name = String.format("Stochastic Osc(%d, %d, %d, %s)", pctKPeriod, pctKSlowing, pctDPeriod, this.getMaTypeName(maType));
		
		final String symbol = this.getParam("Symbol").value.toString();
		final ValueSeries symbolSeries = this.chart.findOhlcvSeries(symbol, PriceField.DEFAULT);
		final int count = symbolSeries.count();
		
		final StochasticOscillator2 ct = new StochasticOscillator2(count);
		this.addSeries(symbol, ct);
		ct.kPeriod = pctKPeriod;
		ct.kSlowing = pctKSlowing;
		ct.dPeriod = pctDPeriod;
		// The MA Type choice is passed on as the calculator's smoothingPeriod.
		ct.smoothingPeriod = maType;
		ct.recalculate();
		// %K is complete once slowed, at bar 11 by default; %D a %D period later, at bar 19.
		this.fillResultSeries(ct, pctKPeriod + pctKSlowing - 1, pctKPeriod + pctKSlowing + pctDPeriod - 2, symbolSeries);
		
		this.attachToPanel();
	}
	
	@Override
	protected final String getSeriesName(int aPlot) {
		String name = "";
		switch (aPlot) {
		case 0:
		name = String.format("%s.%%K", this.name);
		break;
		case 1:
		name = String.format("%s.%%D", this.name);
		break;
		default:
		Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
		break;
		}
		return name;
	}
	
	@Override
	protected final int getPlotColor(int aPlot) {
		String stringIdx = "";
		
		switch (aPlot) {
		case 0:
		stringIdx = "%K Color";
		break;
		case 1:
		stringIdx = "%D Color";
		break;
		default:
		Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
		return 0;
		}
		
		IndicatorParam paramVal = this.getParam(stringIdx);
		return (Integer)paramVal.value;
	}
	
	@Override
	protected final float getPlotLineWidth(int aPlot) {
		String stringIdx = "";
		
		switch (aPlot) {
		case 0:
		stringIdx = "%K Line Width";
		break;
		case 1:
		stringIdx = "%D Line Width";
		break;
		default:
		Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
		return 0;
		}
		
		IndicatorParam paramVal = this.getParam(stringIdx);
		return (Float)paramVal.value;
	}
}
