/*
 * Stochastic Momentum Index built from a symbol's OHLCV data, plotting two lines, %K (plot 0) and
 * %D (plot 1). initParameters stores periods, averaging types and per-plot colors and widths by
 * name. calculate reads them back into a StochasticMomentumIndex2. getSeriesName, getPlotColor and
 * getPlotLineWidth map a plot index to that plot's name, color and width.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public final class StochasticMomentumIndex extends Indicator2 {
	@Override
	public final void initParameters() {
		final String symbol = this.chart.getMasterSymbol();
		
		this.title = "Stochastic Momentum Index";
		
		this.params = new ArrayList<IndicatorParam>();
		this.params.add(new IndicatorParam("Symbol", symbol));
		this.params.add(new IndicatorParam("PctKPeriod", 13));
		// Keys spelled "Ptc" here must stay identical in calculate, which looks them up by exact
		// name.
		this.params.add(new IndicatorParam("PtcKSmooth", 25));
		this.params.add(new IndicatorParam("PtcKDblSmooth", 2));
		this.params.add(new IndicatorParam("PtcDPeriod", 9));
		this.params.add(IndicatorParam.intParam("MA Type", 2));
		this.params.add(IndicatorParam.intParam("PtcDMAType", 2));
		this.params.add(IndicatorParam.panelParam("Panel", null));
		// for plot settings
		this.params.add(IndicatorParam.colorParam("%K Color", Color.RED));
		this.params.add(new IndicatorParam("%K Line Width", 2f));
		this.params.add(IndicatorParam.colorParam("%D Color", Color.GREEN));
		this.params.add(new IndicatorParam("%D Line Width", 2f));
	}
	
	@Override
	public final void calculate() {
		final int pctKPeriod = (Integer)this.getParam("PctKPeriod").value;
		final int pctKSmooth = (Integer)this.getParam("PtcKSmooth").value;
		final int pctKDblSmooth = (Integer)this.getParam("PtcKDblSmooth").value;
		final int pctDPeriod = (Integer)this.getParam("PtcDPeriod").value;
		final int maType = (Integer)this.getParam("MA Type").value;
		final int pctDMAType = (Integer)this.getParam("PtcDMAType").value;
		
		this.name = String.format(
			"Stochastic Momentum Idx(%d, %d, %d, %d, %s, %s)",
			pctKPeriod, pctKSmooth, pctKDblSmooth, pctDPeriod, this.getMaTypeName(maType), this.getMaTypeName(pctDMAType));
		
		final String symbol = this.getParam("Symbol").value.toString();
		// The bar count comes from the symbol's OHLCV series, so the calculator matches that
		// series' length.
		final ValueSeries symbolSeries = this.chart.findOhlcvSeries(symbol, PriceField.DEFAULT);
		final int count = symbolSeries.count();
		
		final StochasticMomentumIndex2 ct = new StochasticMomentumIndex2(count);
		this.addSeries(symbol, ct);
		ct.kPeriod = pctKPeriod;
		ct.kSmoothing = pctKSmooth;
		ct.dDoubleSmoothingPeriod = pctKDblSmooth;
		ct.dPeriod = pctDPeriod;
		ct.firstSmoothing = maType;
		ct.secondSmoothing = pctDMAType;
		ct.recalculate();
		
		// Leaves out 2 * pctKPeriod leading bars, 26 with the defaults.
		this.fillResults(ct, 2 * pctKPeriod, symbolSeries);
		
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
		Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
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
		Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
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
		Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
		return 0;
		}
		
		IndicatorParam paramVal = this.getParam(stringIdx);
		return (Float)paramVal.value;
	}
}
