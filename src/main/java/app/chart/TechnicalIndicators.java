/*
 * Computes chart technical indicators as static methods over DataSeries whose bars are addressed
 * from 1 to cursor.length, most of them returning their output series inside a new
 * SeriesCollection. Many methods walk the shared SeriesCursor with setPosition, moveNext and
 * movePrevious to address bars, then put it back on bar 1 before returning; others index bars
 * directly and read the cursor only for its length. Smoothing is handed to MovingAverages, where
 * several methods let an integer code from 1 to 8 choose the average, and to PriceFactory and
 * LinearRegression. Some indicators build on others here: directionalMovementIndex and
 * prettyGoodOscillator use trueRange, and schaffTrendCycle uses smoothedDifference.
 */
package app.chart;

/**
 * Library of mathematical functions used to determine technical indicators
 *
 */
public final class TechnicalIndicators {

    /**
     * Measures momentum as 100 plus the percentage change from the value period bars back, so 100
     * means no change. With period 5, 110 at bar 12 and 100 at bar 7 give 110. Bars up to period +
     * 1 stay unset.
     */
    public static SeriesCollection momentum(
            SeriesCursor cursor, DataSeries data, int period, String name) {

	SeriesCollection momentumPackage = new SeriesCollection();
	if (name == "") {
	    name = "Momentum";
	}
	int length = cursor.length;
	DataSeries momentum = new DataSeries(length, name);
	// calculate momentum as a percentage centred on 100:
	// momentum = (CLOSE - CLOSE[@cycle]) / CLOSE[@cycle] * 100 + 100
	int start = period + 2;
	// The first bar computed is period + 2, so the lookback bar, position - period, is at least 2.
	cursor.setPosition(start);
	// The bound length + 1 makes the last computed bar length itself.
	for (int j = start; j < length + 1; j++) {
	    // Steps back period bars to read the old value, then returns, so the cursor is on the bar
	    // being written; moveNext at the end keeps it in step with j.
	    cursor.setPosition(cursor.position - period);
	    double previous = data.get(cursor.position);
	    cursor.setPosition(cursor.position + period);
	    double current = data.get(cursor.position);
	    // Under double division a zero previous value makes this infinite or NaN.
	    double m = ((current - previous) / previous) * 100;
	    momentum.set(cursor.position, m + 100);
	    cursor.moveNext();
	}
	// Leaves the shared cursor on bar 1 so callers and later indicators start from a known
	// position.
	cursor.setPosition(1);
	momentumPackage.add(momentum);
	return momentumPackage;
    }

    /**
     * Builds TRIX by running the exponential average three times, each pass over the previous
     * pass's output, then taking the one-bar percentage change of the third pass. Only the TRIX
     * series is returned.
     */
    public static SeriesCollection trix(
            SeriesCursor cursor, DataSeries data, int period, String name) {
	
	MovingAverages ma = new MovingAverages();
	SeriesCollection p1 = new SeriesCollection();
	SeriesCollection p2 = new SeriesCollection();
	if (name == "") {
	    name = "TRIX";
	}
	// calculate the EMA of the EMA
	ma.exponentialMovingAverage(cursor, data, period, "EMA1");
	SeriesCollection pass1 =
	    ma.exponentialMovingAverage(cursor, data, period, "EMA1");
	// Each pass is fetched by the name it was given, EMA1 and then EMA2, so these names must match
	// the get calls.
	SeriesCollection pass2 =
	    ma.exponentialMovingAverage(cursor, pass1.get("EMA1"),
					period, "EMA2");
	SeriesCollection pass3 =
	    ma.exponentialMovingAverage(cursor, pass2.get("EMA2"),
					period, "EMA3");
	DataSeries ema3 = pass3.get("EMA3");
	int length = cursor.length;
	DataSeries trix = new DataSeries(length, name);
	double current, previous;
	// calculate TRIX as the % change in EMA3
	cursor.setPosition(2);
	// Bar 1 is skipped because each value needs the EMA3 of the bar before it.
	int end = 2;
	for (int i = end; i < length + 1; i++) {
	    // Steps back one bar to read the previous EMA3, then returns before the current value is
	    // read.
	    cursor.movePrevious();
	    previous = ema3.get(cursor.position);
	    cursor.moveNext();
	    // A zero previous value leaves the bar unset instead of dividing by zero; otherwise 50
	    // followed by 51 gives 100 * 1 / 50 = 2.
	    if (previous != 0) {
		current = ema3.get(cursor.position);
		trix.set(cursor.position, 
			 100 * ((current - previous) / previous));
	    }
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	p1.add(trix);
	return p1;
    }

    /**
     * Computes the ultimate oscillator from the High, Low and Close series in past. For each bar
     * it sums buying pressure (close minus the lower of the low and the previous close) and true
     * range over windows of cycle1, cycle2 and cycle3 bars that end on that bar. The three ratios
     * are weighted 4, 2 and 1, divided by 7 and scaled by 100.
     */
    public static SeriesCollection ultimateOscillator(
            SeriesCursor cursor, SeriesCollection past, int cycle1, 
	    int cycle2, int cycle3, String name) {
	
	SeriesCollection uo = new SeriesCollection();
	if (name == "") {
	    name = "UltimateOscillator";
	}
	int length = cursor.length;
	DataSeries ultimateOscillator = new DataSeries(length, name);
	// Define highestCycle as the largest cycle
	int highestCycle = (cycle1 > cycle2) ? cycle1 : cycle2;
	highestCycle = (highestCycle > cycle3) ? highestCycle : cycle3;
	// Define a clean start point
	int start = highestCycle + 2;
	double buyingPressure1;
	double buyingPressure2;
	double buyingPressure3;
	double trueRange1;
	double trueRange2;
	double trueRange3;
	// Starting at highestCycle + 2 puts the earliest window start at bar 2, so the previous close
	// read at position - 1 exists.
	cursor.setPosition(start);
	// i runs to length + 1 because each window ends on bar i - 1 and the value is stored there,
	// which makes length the last bar stored.
	for (int i = start; i < length + 2; i++) {
	    // The sums are cleared for each bar because every bar gets fresh windows.
	    buyingPressure1 = 0;
	    buyingPressure2 = 0;
	    buyingPressure3 = 0;
	    trueRange1 = 0;
	    trueRange2 = 0;
	    trueRange3 = 0;
	    double min;
	    double max;
	    // The first window covers bars i - cycle1 to i - 1, and the loop leaves the cursor on bar
	    // i. The next two windows are offset from that position, so the order of the three loops
	    // matters.
	    cursor.setPosition(i - cycle1);
	    for (int j = 1; j < cycle1 + 1; j++) {
		// The lower of this bar's low and the previous close is the true low that buying pressure
		// is measured from.
		if (past.get("Low").get(cursor.position) 
		    < past.get("Close").get(cursor.position - 1)) {
		    min = past.get("Low").get(cursor.position);
		} else {
		    min = past.get("Close").get(cursor.position - 1); 
		}
		double bp = past.get("Close").get(cursor.position) - min;
		// True range is the largest of high minus low, high minus previous close, and previous
		// close minus low.
		max = past.get("High").get(cursor.position) 
		    - past.get("Low").get(cursor.position);
		if (max < past.get("High").get(cursor.position) 
		    - past.get("Close").get(cursor.position - 1)) {
		    max = past.get("High").get(cursor.position) 
			- past.get("Close").get(cursor.position - 1);
		}
		if(max < past.get("Close").get(cursor.position - 1) 
		   - past.get("Low").get(cursor.position)) {
		    max = past.get("Close").get(cursor.position - 1) 
			- past.get("Low").get(cursor.position);
		}
		buyingPressure1 += bp;
		trueRange1 += max;
		cursor.moveNext();
	    }
	    // The second window covers bars i - cycle2 to i - 1 and is computed the same way as the
	    // first.
	    cursor.setPosition(cursor.position - cycle2);
	    for (int j = 1; j < cycle2 + 1; j++) {
		if (past.get("Low").get(cursor.position) 
		    < past.get("Close").get(cursor.position - 1)) {
		    min = past.get("Low").get(cursor.position);
		} else {
		    min = past.get("Close").get(cursor.position - 1); 
		}
		double bp = past.get("Close").get(cursor.position) - min;
		max = past.get("High").get(cursor.position) 
		    - past.get("Low").get(cursor.position);
		if (max < past.get("High").get(cursor.position) 
		    - past.get("Close").get(cursor.position - 1)) {
		    max = past.get("High").get(cursor.position) 
			- past.get("Close").get(cursor.position - 1);
		}
		if(max < past.get("Close").get(cursor.position - 1) - past.get("Low").get(cursor.position)) {
		    max = past.get("Close").get(cursor.position - 1) 
			- past.get("Low").get(cursor.position);
		}
		buyingPressure2 += bp;
		trueRange2 += max;
		cursor.moveNext();
	    }
	    // The third window covers bars i - cycle3 to i - 1 and again ends with the cursor on bar
	    // i.
	    cursor.setPosition(cursor.position - cycle3);
	    for (int j = 1; j < cycle3 + 1; j++) {
		if (past.get("Low").get(cursor.position) 
		    < past.get("Close").get(cursor.position - 1)) {
		    min = past.get("Low").get(cursor.position);
		} else {
		    min = past.get("Close").get(cursor.position - 1); 
		}
		double bp = past.get("Close").get(cursor.position) - min;
		max = past.get("High").get(cursor.position) 
		    - past.get("Low").get(cursor.position);
		if (max < past.get("High").get(cursor.position) 
		    - past.get("Close").get(cursor.position - 1)) {
		    max = past.get("High").get(cursor.position) 
			- past.get("Close").get(cursor.position - 1);
		}
		if (max < past.get("Close").get(cursor.position - 1) 
		    - past.get("Low").get(cursor.position)) {
		    max = past.get("Close").get(cursor.position - 1) 
			- past.get("Low").get(cursor.position);
		}
		buyingPressure3 += bp;
		trueRange3 += max;
		cursor.moveNext();
	    }
	    // Steps back to bar i - 1, the last bar of all three windows, where the value is stored.
	    cursor.movePrevious();
	    // Example: ratios 0.6, 0.5 and 0.4 give 100 * (2.4 + 1.0 + 0.4) / 7, about 54.3.
	    ultimateOscillator.set(cursor.position, 
				   (100 * ((4 * (buyingPressure1 / trueRange1)
				   + 2 * (buyingPressure2 / trueRange2) 
				   + (buyingPressure3 / trueRange3)) / 7)));
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	uo.add(ultimateOscillator);
	return uo;
    }

    /**
     * Computes the vertical horizontal filter. For each bar it takes the spread between the
     * highest and lowest value over the last cycle bars and divides it by the sum of the absolute
     * one-bar changes over those same bars.
     */
    public static SeriesCollection verticalHorizontalFilter(
            SeriesCursor cursor, DataSeries data, int cycle, String name) {
	
	SeriesCollection vphf = new SeriesCollection();
	if(name == "") {
	    name = "VerticalHorizontalFilter";
	}
	int length = cursor.length;
	DataSeries verticalHorizontalFilterData =
	    new DataSeries(length, name);
	// find numerator = highest - lowest within cycle
	// find denominator = sum of absolute differences within cycle
	// find VHF = numerator / denominator
	// Define a clean start point
	int start = cycle + 2;
	// With the cursor at start - 1, the first seed for lowest is read from bar cycle + 1, the last
	// bar of the first window.
	cursor.setPosition(start - 1);
	for (int k = start; k < length + 2; k++) { 
	    // At the top of each iteration the cursor is on bar k - 1, so lowest is seeded from the
	    // window's last bar; highest is seeded from 0.
	    double highest = 0;
	    double lowest = data.get(cursor.position);
	    // The window covers bars k - cycle to k - 1, and the loop leaves the cursor on bar k.
	    cursor.setPosition(k - cycle);
	    for (int i = 1; i < cycle + 1; i++) {
		if (data.get(cursor.position) < lowest) {
		    lowest = data.get(cursor.position);
		} else if (data.get(cursor.position) > highest) {
		    highest = data.get(cursor.position);
		}
		cursor.moveNext();
	    }
	    // The changes are summed over the same window, each bar against the one before it, so the
	    // first window reaches back to bar 1.
	    double denominator = 0;
	    cursor.setPosition(k - cycle);
	    for (int i = 1; i < cycle + 1; i++) {
		denominator = denominator 
		    + Math.abs(data.get(cursor.position) 
			       - data.get(cursor.position - 1));
		cursor.moveNext();
	    }
	    // The value is stored at k - 1. Example with cycle 3: values 10, 12 and 11 after a
	    // previous 10 give a spread of 2 and changes 0 + 2 + 1 = 3, so the result is about 0.67.
	    cursor.movePrevious();
	    verticalHorizontalFilterData.set(
		cursor.position, Math.abs(highest - lowest) / denominator);
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	vphf.add(verticalHorizontalFilterData);
	return vphf;
    }

    /**
     * Computes Williams %R from the High, Low and Close series. It measures how far the close of
     * the window's last bar sits below the highest high of the last cycle bars, as a fraction of
     * the high-low range, scaled to -100..0.
     */
    public static SeriesCollection williamsPercentR(
            SeriesCursor cursor, SeriesCollection data, int cycle, String name) {
    
	SeriesCollection wpr = new SeriesCollection();
	if(name == "") {
	    name = "WilliamsPctR";
	}
	int length = cursor.length;
	DataSeries williamsPctR = new DataSeries(length, name);
	// find highestHigh and lowLow
	// Define a clean start point
	int start = cycle + 2;
	// The cursor is on k - 1 at the top of each iteration, so lowestLow is seeded from the
	// window's last bar.
	cursor.setPosition(start - 1);
	for (int k = start; k < length + 2; k++) { 
	    double highestHigh = 0;
	    double lowestLow = data.get("Low").get(cursor.position);
	    // The window covers bars k - cycle to k - 1, and both extremes are tested on every bar.
	    cursor.setPosition(k - cycle);
	    for (int i = 1; i < cycle + 1; i++) {
		if (data.get("High").get(cursor.position) > highestHigh) {
		    highestHigh = data.get("High").get(cursor.position);
		} 
		if(data.get("Low").get(cursor.position) < lowestLow) {
		    lowestLow = data.get("Low").get(cursor.position);
		}
		cursor.moveNext();
	    }
	    // Example: highest high 20, lowest low 10 and a close of 15 at bar k - 1 give (20 - 15) /
	    // 10 * -100 = -50.
	    cursor.movePrevious();
	    williamsPctR.set(cursor.position,
		((highestHigh - data.get("Close").get(cursor.position)) 
		/ (highestHigh - lowestLow)) * -100);
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	wpr.add(williamsPctR);
	return wpr;
    }

    /**
     * Computes Williams accumulation/distribution as a running total from bar 2 onward. An up
     * close adds close minus true low, a down close adds close minus true high, and each bar
     * builds on the stored total of the bar before it.
     */
    public static SeriesCollection williamsAccumulationDistribution(
            SeriesCursor cursor, SeriesCollection data, String name) {

	SeriesCollection wad = new SeriesCollection();
	if (name == "") {
	    name = "WilliamsAccumulationDistribution";
	}
	int length = cursor.length;
	DataSeries accumDist = new DataSeries(length, name);
	// find trueHigh = maximum(CLOSE[-1],HIGH)
	// find trueLow = minimum(CLOSE[-1],LOW)
	// if CLOSE > CLOSE[-1]: accumDist[-1] + (CLOSE - trueLow)
	// if CLOSE < CLOSE[-1]: accumDist[-1] + (CLOSE - trueHigh)
	// otherwise accumDist[-1]
	cursor.setPosition(2);
	// i only counts length - 1 passes. The bar actually used is cursor.position, which runs from 2
	// to length, so bar 1 keeps whatever the new series holds there.
	for (int i = 1; i < length; i++) {
	    // trueHigh is the higher of the previous close and this bar's high; a previous close of 10
	    // and a high of 11.5 give 11.5.
	    double trueHigh = data.get("Close").get(cursor.position - 1);
	    if (data.get("High").get(cursor.position) > trueHigh) {
		trueHigh = data.get("High").get(cursor.position);
	    }
	    double trueLow = data.get("Close").get(cursor.position - 1);
	    if (data.get("Low").get(cursor.position) < trueLow) {
		trueLow = data.get("Low").get(cursor.position);
		}
	    double add;
	    if (data.get("Close").get(cursor.position) 
		> data.get("Close").get(cursor.position - 1)) {
		// Example: previous close 10, close 12 and low 11 give a true low of 10, so 2 is added.
		add = data.get("Close").get(cursor.position) - trueLow;
	    } else if (data.get("Close").get(cursor.position) 
		       < data.get("Close").get(cursor.position - 1)) {
		add = data.get("Close").get(cursor.position) - trueHigh;
	    } else {
		add = 0;
	    }
	    // Each total reads the previous bar's total, so bars must be filled in ascending order.
	    accumDist.set(cursor.position, accumDist.get(cursor.position -1)
			  + add);
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	wad.add(accumDist);
	return wad;
    }

    /**
     * Computes Chaikin volatility. The high-low range of each bar is smoothed over cycle1 by the
     * average that method selects, and each result is the percentage change of that average over
     * cycle2 bars.
     */
    public static SeriesCollection chaikinVolatility(
            SeriesCursor cursor, SeriesCollection data, int cycle1,
            int cycle2, int method, String name) {
	
	MovingAverages m = new MovingAverages();
	SeriesCollection cv = new SeriesCollection();
	SeriesCollection maData = new SeriesCollection();
	double hlMA1 = 0.0;
	double hlMA2 = 0.0;
	double percentCv = 0.0;
	if (name == "") {
	    name = "ChaikinVolatility";
	}
	int length = cursor.length;
	DataSeries cVol = new DataSeries(length, name);
	DataSeries hl = new DataSeries(length, "HL");
	// Puts the cursor on bar 1 so the range loop can write at cursor.position for bars 1 to
	// length.
	cursor.setPosition(1);
	// calculate difference between HIGH and LOW
	for (int i = 1; i < length + 1; i++) {
	    hl.set(cursor.position, data.get("High").get(cursor.position) 
		   - data.get("Low").get(cursor.position));
	    cursor.moveNext();
	    }
	// Codes 1..8 select the average. Code 4 ignores cycle1.
	switch(method) {
	    case 1:
		maData = m.simpleMovingAverage(cursor, hl, cycle1, "HLMA");
		break;
	    case 2:
		maData = m.exponentialMovingAverage(cursor, hl, cycle1,"HLMA");
		break;
	    case 3:
		maData = m.timeSeriesMovingAverage(cursor, hl, cycle1, "HLMA");
		break;
	    case 4:
		maData = m.variableMovingAverage(cursor, hl, "HLMA");
		break;
	    case 5:
		maData = m.triangularMovingAverage(cursor, hl, cycle1, "HLMA");
		break;
	    case 6:
		maData = m.weightedMovingAverage(cursor, hl, cycle1, "HLMA");
		break;
	    case 7:
		maData = m.variableIndexDynamicAverage(cursor, hl, cycle1,
		    0.65, "HLMA");
		break;
	    case 8:
		maData = m.smoothedAverage(cursor, hl, cycle1, "HLMA");
		break;
	    default:
		break;
	}
	// chaikinVolatility formula:
	// (hlMA[@cycle2] - hlMA) / hlMA[@cycle2] * -100
	int start = cycle2 + 1;
	cursor.setPosition(start);
	for (int i = start; i < length + 1; i++) { 
	    // hlMA1 is the average cycle2 bars back, which is why the first bar computed is cycle2 +
	    // 1.
	    hlMA1 = maData.get("HLMA").get(cursor.position - cycle2);
	    hlMA2 = maData.get("HLMA").get(cursor.position);
	    // Example: 4 cycle2 bars back and 5 now give (4 - 5) / 4 * -100 = 25. If either average is
	    // zero, percentCv is not recomputed, so the previous bar's value (initially 0) is stored
	    // again.
	    if (hlMA1 != 0 && hlMA2 != 0) {
		percentCv = ((hlMA1 - hlMA2) / hlMA1) * -100;
	    }
	    cVol.set(i, percentCv);
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	cv.add(cVol);
	return cv;
    }

    /**
     * Calculates the stochastic oscillator %K and its moving average %D.
     */
    public static SeriesCollection stochasticOscillator(
            SeriesCursor cursor, SeriesCollection data, int period1,
            int period2, int period3, int method) {

	// Computes %K for each bar by comparing the close with the highest high and lowest low of the
	// last period1 bars. When period2 is above 1, %K is smoothed by the average that method
	// selects; %D is that same kind of average of %K over period3. The result holds %K, raw or
	// smoothed, followed by %D.
	MovingAverages m = new MovingAverages();
	SeriesCollection odata = new SeriesCollection();
	// alloc space for arrays
	int length = cursor.length;
	DataSeries k = new DataSeries(length, "%K");
	// Calculate %K
	int start = period1 + 2;
	cursor.setPosition(start);
	for (int i = start; i < length + 2; i++) {
	    // The window covers bars i - period1 to i - 1. H and L are seeded from its first bar,
	    // which the loop then tests again without effect.
	    cursor.setPosition(i - period1);
	    // find the highest high and lowest low prices within period1
	    double H = data.get("High").get(cursor.position);
	    double L = data.get("Low").get(cursor.position);
	    for (int j = 1; j < period1 + 1; j++) {
		if (data.get("High").get(cursor.position) > H) {
		    H = data.get("High").get(cursor.position);
		}
		if (data.get("Low").get(cursor.position) < L) {
		    L = data.get("Low").get(cursor.position);
		}
		cursor.moveNext();
	    }
	    // Steps back to bar i - 1, the window's last bar, whose close is read and whose slot is
	    // written.
	    cursor.movePrevious();
	    double C = data.get("Close").get(cursor.position);
	    // determine %K value
	    double p = ((C - L) / (H - L)) * 100;
	    k.set(cursor.position, p);
	    cursor.moveNext();
	}
	// The smoothed series is also named %K, so the lookup below reads the smoothed values when
	// smoothing ran and the raw ones otherwise.
	if (period2 > 1) {
	    switch(method) {
		case 1:
		    odata = m.simpleMovingAverage(cursor, k, period2, "%K");
		    break;
		case 2:
		    odata = m.exponentialMovingAverage(cursor, k, period2, "%K");
		    break;
		case 3:
		    odata = m.timeSeriesMovingAverage(cursor, k, period2, "%K");
		    break;
		case 4:
		    odata = m.variableMovingAverage(cursor, k, "%K");
		    break;
		case 5:
		    odata = m.triangularMovingAverage(cursor, k, period2, "%K");
		    break;
		case 6:
		    odata = m.weightedMovingAverage(cursor, k, period2, "%K");
		    break;
		case 7:
		    odata = m.variableIndexDynamicAverage(cursor, k, period2, 0.65, "%K");
		    break;
		case 8:
		    odata = m.smoothedAverage(cursor, k, period2, "%K");
		    break;
		default:
		    break;
	    }
	} else {
	    odata.add(k);
	}
	DataSeries nK = odata.get("%K");
	// find moving avg of %K
	SeriesCollection odata2  = new SeriesCollection();
	// %D uses the same method code as the %K smoothing.
	switch (method) {
	    case 1:
		odata2 = m.simpleMovingAverage(cursor, nK, period3, "%D"); 
		break;
	    case 2:
		odata2 = m.exponentialMovingAverage(cursor, nK, period3, "%D"); 
		break;
	    case 3:
		odata2 = m.timeSeriesMovingAverage(cursor, nK, period3, "%D");
		break;
	    case 4:
		odata2 = m.variableMovingAverage(cursor, nK, "%D");
		break;
	    case 5:
		odata2 = m.triangularMovingAverage(cursor, nK, period3, "%D");
		break;
	    case 6:
		odata2 = m.weightedMovingAverage(cursor, nK, period3, "%D");
		break;
	    case 7:
		odata2 = m.variableIndexDynamicAverage(cursor, nK, period3, 0.65, "%D");
		break;
	    case 8:
		odata2 = m.smoothedAverage(cursor, nK, period3, "%D"); 
		break;
	    default:
		break;
	}
	cursor.setPosition(1);
	// The %D series from the second collection is added to the %K collection, so the result holds
	// both.
	odata.add(odata2.get("%D"));
	return odata;
    } // /stochasticOscillator

    /**
     * Computes the price oscillator: the percentage by which the cycle2 average exceeds the cycle1
     * average, using the average that method selects. cycle1 must be the longer cycle; otherwise a
     * message is printed and null is returned.
     */
    public static SeriesCollection priceOscillator(
            SeriesCursor cursor, DataSeries data, int cycle1, int cycle2,
            int method, String name) {

	SeriesCollection po = new SeriesCollection();
	MovingAverages m = new MovingAverages();
	SeriesCollection ma1 = new SeriesCollection();
	SeriesCollection ma2 = new SeriesCollection(); 
	// Equal cycles, or a cycle1 shorter than cycle2, end here with null, so callers must handle a
	// null result.
	if (cycle1 <= cycle2) {
	    System.out.println("ShortCycle must be less than LongCycle");
	    return null;
	}
	if (name == "") {
	    name = "PriceOscillator";
	}
	int length = cursor.length;
	DataSeries priceOscillator = new DataSeries(length, name);
	// use the moving average to get the moving over the long and short period
	switch(method) {
	    case 1:
		ma1 = m.simpleMovingAverage(cursor, data, cycle1, "MA");
		ma2 = m.simpleMovingAverage(cursor, data, cycle2, "MA");
		break; 
	    case 2:
		ma1 = m.exponentialMovingAverage(cursor, data, cycle1, "MA");
		ma2 = m.exponentialMovingAverage(cursor, data, cycle2, "MA");
		break;
	    case 3:
		ma1 = m.timeSeriesMovingAverage(cursor, data, cycle1, "MA");
		ma2 = m.timeSeriesMovingAverage(cursor, data, cycle2, "MA"); 
		break;
	    case 4:
		// Code 4 takes no cycle, so both averages are requested with identical arguments.
		ma1 = m.variableMovingAverage(cursor, data, "MA");
		ma2 = m.variableMovingAverage(cursor, data, "MA");
		break;
	    case 5:
		ma1 = m.triangularMovingAverage(cursor, data, cycle1, "MA"); 
		ma2 = m.triangularMovingAverage(cursor, data, cycle2, "MA"); 
		break;
	    case 6:
	    ma1 = m.weightedMovingAverage(cursor, data, cycle1, "MA"); 
	    ma2 = m.weightedMovingAverage(cursor, data, cycle2, "MA"); 
	    break;
	case 7:
	    ma1 = m.variableIndexDynamicAverage(cursor, data, cycle1, 0.65, "MA"); 
	    ma2 = m.variableIndexDynamicAverage(cursor, data, cycle2, 0.65, "MA"); 
	    break;
	case 8:
	    ma1 = m.smoothedAverage(cursor, data, cycle1, "MA");
	    ma2 = m.smoothedAverage(cursor, data, cycle2, "MA");
	    break;
	default:
	    break;
	}
	// After the guard cycle1 is larger than cycle2, so h ends as cycle1 and the first bar computed
	// is cycle1 + 1.
	int h = (cycle1 > cycle2) ? cycle1 : 0;
	h = (h > cycle2) ? h : cycle2;
	// start after the longer cycle
	int start = h + 1;
	cursor.setPosition(start);
	for (int i = start; i < length + 1; i++) {
	    // v1 is the shorter average and v2 the longer one; 105 and 100 give 5 percent.
	    double v1 = ma2.valueAt("MA", cursor.position);
	    double v2 = ma1.valueAt("MA", cursor.position);
	    double pi = ((v1 - v2) / v2) * 100;
	    priceOscillator.set(cursor.position, pi);
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	po = new SeriesCollection();
	po.add(priceOscillator);
	return po;
    }  // /priceOscillator

    /**
     * Computes the detrended price oscillator: each value is the price minus the average that
     * method selects, taken cycle / 2 + 1 bars earlier.
     */
    public static SeriesCollection detrendedPriceOscillator(
            SeriesCursor cursor, DataSeries data, int cycle, int method, 
            String name) {

	SeriesCollection pmo = new SeriesCollection();
	MovingAverages m = new MovingAverages();
	SeriesCollection cma = new SeriesCollection(); 
	if (name == "") {
	    name = "DetrendedPriceOscillator";
	}
	int length = cursor.length;
	DataSeries priceMinMA = new DataSeries(length, name);
	// commonly detrended price oscillator uses
	// simple moving average but others can be used
	// f(x) = y - x(c, (1 + n / 2))
	//
	// use the moving average to get the moving over the long period
	// the closing input requires that i is offset by 1
	switch(method) {
	    case 1:
		cma = m.simpleMovingAverage(cursor, data, cycle, "MA");
		break; 
	    case 2:
		cma = m.exponentialMovingAverage(cursor, data, cycle, "MA");
		break;
	    case 3:
		cma = m.timeSeriesMovingAverage(cursor, data, cycle, "MA");
		break;
	    case 4:
		cma = m.variableMovingAverage(cursor, data, "MA");
		break;
	    case 5:
		cma = m.triangularMovingAverage(cursor, data, cycle, "MA"); 
		break;
	    case 6:
		cma = m.weightedMovingAverage(cursor, data, cycle, "MA"); 
		break;
	    case 7:
		cma = m.variableIndexDynamicAverage(cursor, data, cycle, 0.65, "MA"); 
		break;
	    case 8:
		cma = m.smoothedAverage(cursor, data, cycle, "MA");
		break;
	    default:
		break;
	}
	// detrendedPriceOscillator formula = price - MA[-(c / 2 + 1)]
	int start = cycle + 1;
	// Starting at cycle + 1 keeps the shifted index at cycle - cycle / 2 or more, which is at
	// least 1 for a positive cycle.
	cursor.setPosition(start);
	for (int i = start; i < length + 1; i++) {
	    // cycle / 2 is integer division. For example, cycle 20 gives an offset of 11, so bar 30
	    // uses the average at bar 19.
	    priceMinMA.set(cursor.position, data.get(cursor.position) 
		- cma.valueAt(
		    "MA", cursor.position - ((cycle / 2) + 1)));
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	pmo.add(priceMinMA);
	return pmo;
    }

    /**
     * Computes Aroon up, down and the oscillator for each bar from period + 1. It finds how many
     * bars back the highest high and the lowest low occurred, looking at the bar itself and the
     * period bars before it, and maps 0 bars back to 100 and period bars back to 0. The cursor is
     * read only for its length.
     */
    public static SeriesCollection aroon(SeriesCursor cursor, 
            SeriesCollection data, int period) {
	
	SeriesCollection p2 = new SeriesCollection();
	int length = cursor.length;
	DataSeries aroonUp = new DataSeries(length, "Aroon Up");
	DataSeries aroonDown =  new DataSeries(length, "Aroon Down");
	DataSeries aroonOsc =  new DataSeries(length, "Aroon Oscillator");
	int kHigh;
	int kLow;
	double highest;
	double lowest;
	for (int i = period + 1; i != length + 1; i++) {
	    // The extremes are seeded from bar i and replaced only by a strictly greater (or lower)
	    // earlier bar. A tie with bar i keeps bar i, and ties among earlier bars keep the earliest
	    // one.
	    kHigh = i;
	    kLow = i;
	    highest = data.valueAt("High", i);
	    lowest = data.valueAt("Low", i);
	    for (int j = i - period; j != i; j++) {
		if (data.valueAt("High", j) > highest) {
		    highest = data.valueAt("High", j);
		    kHigh = j;
		}
		if (data.valueAt("Low", j) < lowest) {
		    lowest = data.valueAt("Low", j);
		    kLow = j;
		}
	    }
	    // Example: with period 14 and the highest high 4 bars back, the value is (14 - 4) / 14 *
	    // 100, about 71.4. The cast avoids integer division.
	    aroonUp.set(i, (period - (i - kHigh)) / (double)period * 100);
	    aroonDown.set(i, (period - (i - kLow)) / (double)period * 100);
	    // The oscillator is up minus down, so it ranges from -100 to 100.
	    aroonOsc.set(i, aroonUp.get(i) - aroonDown.get(i));
	}
	p2.add(aroonUp);
	p2.add(aroonDown);
	p2.add(aroonOsc);
	return p2;
    }

    /**
     * Computes the center of gravity of the last period values for each bar from period + 1. The
     * cursor is read only for its length, and bars up to period stay unset.
     */
    public static SeriesCollection centerOfGravity(SeriesCursor cursor,
            DataSeries data, int period, String name) { 

	SeriesCollection p = new SeriesCollection();
	int length = cursor.length;
	DataSeries cog = new DataSeries(length, name);
	// Function to calculate the Center of Gravity
	double weightedSum = 0;
	double sum = 0; 
	double centre = 0;
	// Here period is the window and length is the number of bars. The inner loop covers bar i
	// and the period - 1 bars before it, weighting them 1, 2, ... from newest to oldest. Example:
	// period 3 with 30 at i, 10 at i - 1 and 20 at i - 2 gives -(30 + 20 + 60) / 60, about -1.83.
	for (int i = period + 1; i != length + 1; i++) {
	    sum = 0;
	    weightedSum = 0;
	    int mult = 0;
	    for (int j = i; j > i - period; j--) {
		weightedSum = weightedSum + (data.get(j) * (mult + 1));
		sum = sum + data.get(j);
		mult++;
	    }
	    centre =  -1 * weightedSum / sum;
	    cog.set(i, centre);
	}
	p.add(cog);
	return p;
    }

    /**
     * Computes the forecast oscillator: the percentage by which each value differs from the
     * Forecast series of a linear regression over period. A value of 50 with a forecast of 48
     * gives 4.
     */
    public static SeriesCollection forecastOscillator(
            SeriesCursor cursor, DataSeries data, int period, String name) {
	
	SeriesCollection fc = new SeriesCollection();
	int length = cursor.length;
	DataSeries forecastOscillator = new DataSeries(length, name);
	LinearRegression r = new LinearRegression();
	SeriesCollection llr = r.linearRegression(cursor, data, period);
	DataSeries fcData = llr.get("Forecast");
	for (int i = 1; i < length + 1; i++) {
	    forecastOscillator.set(i, (data.get(i) 
		- fcData.get(i)) / data.get(i) * 100);
	}
	// Data requires an offset
	for (int i = 1; i < period + 1; i++) {
	    forecastOscillator.set(i, 0);
	}
	fc.add(forecastOscillator);
	return fc;
    }


    /**
     * Computes the Chande momentum oscillator. Over the period one-bar changes ending on each bar,
     * total gains minus total losses are divided by their sum, giving a value in -100..100.
     */
    public static SeriesCollection chandeMomentumOscillator(SeriesCursor cursor, DataSeries data, int period, String name) {
	
	SeriesCollection p = new SeriesCollection();
	Double current = new Double(0);	
	int length = cursor.length;
	DataSeries cmo = new DataSeries(length, name);
	// calculate gains
	cursor.setPosition(1);
	int start = period + 2;
	// Starting at period + 2 makes the first window's earliest previous value fall on bar 1.
	for (int k = start; k < length + 2; k++) {
	    // The window covers the changes into bars k - period to k - 1. Each step reads the bar
	    // before and the bar itself, then moves on, so the cursor ends on bar k.
	    cursor.setPosition(k - period);
	    double gain = 0;
	    double loss = 0;
	    double previous;
	    for (int i = 1; i < period + 1; i++) {
		cursor.movePrevious();
		previous = data.get(cursor.position);
		cursor.moveNext();
		current = data.get(cursor.position);
		if (current > previous) {
		    gain += current - previous;
		} else if (current < previous) {
		    loss += previous - current;
		}
		cursor.moveNext();
	    }
	    // The value is stored at k - 1, the last bar whose change was counted.
	    cursor.movePrevious();
	    double quotient = (gain + loss);
	    Double processed = null;
	    // Example: gains of 6 and losses of 2 give 100 * 4 / 8 = 50. A window with no change
	    // leaves the bar unset instead of dividing by zero.
	    if (quotient != 0) {
		processed = new Double(100 * (gain - loss) / (gain + loss));
	    } 
	    if (processed != null) { 
		cmo.set(cursor.position, processed.doubleValue());
	    }
	    cursor.moveNext();
	}
	cursor.setPosition(1);
	p.add(cmo);
	return p;
    }

    /**
     * Adds two price rates of change for each bar, then smooths the sum with a 10-bar weighted
     * average.
     */
    public static SeriesCollection dualRateSum(SeriesCursor cursor, 
						DataSeries data, String name) {
	
	SeriesCollection drs = new SeriesCollection();
	int length = cursor.length;
	DataSeries dualRateSum = new DataSeries(length, name);
	PriceFactory pf = new PriceFactory();
	// This adds the 14-bar and 11-bar rates of change.
	DataSeries data1 = pf.priceRateOfChange(cursor, data, 14, "x").get("x");
	DataSeries data2 = pf.priceRateOfChange(cursor, data, 11, "x").get("x");
	for (int i = 1; i < length + 1; i++) {
	    dualRateSum.set(i, data1.get(i) + data2.get(i));
	}
	MovingAverages m = new MovingAverages();
	// The collection returned is the weighted average's, named name, not the raw sum.
	drs = m.weightedMovingAverage(cursor, dualRateSum, 10, name);
	return drs;
    }

    /**
     * Computes the directional movement family. Up and down moves are compared on each bar;
     * smoothed sums of those moves and of true range give DI+ and DI-; their spread gives DX; and
     * DX is smoothed into ADX and ADXR. The result holds ADX, ADXR, DX, TRSum, DI- and DI+ in that
     * order.
     */
    public static SeriesCollection directionalMovementIndex(
			SeriesCursor cursor, SeriesCollection data, int period) {
	
	MovingAverages m = new MovingAverages();
	SeriesCollection p2 = new SeriesCollection();
	SeriesCollection p = new SeriesCollection();
	int length = cursor.length;
	// trueRange also leaves the cursor on bar 1.
	SeriesCollection pd = trueRange(cursor, data, "TR");
	DataSeries trueRange = pd.get("TR");
	pd.remove("TR");
	SeriesCollection trueRangeSum = m.smoothedSum(trueRange, period, "TRSum");
	DataSeries up = new DataSeries(length, "UpDMI");
	DataSeries dn = new DataSeries(length, "DnDMI");
	DataSeries dmiD = new DataSeries(length, "DI-");
	DataSeries dmiP = new DataSeries(length, "DI+");
	double valUp;
	double valDn;
	for (int i = 2;  i != length + 1; i++) {
		// valUp is the rise of the high and valDn the fall of the low from the previous bar.
		valUp = (data.valueAt("High", i) - data.valueAt("High", i - 1));
		valDn = (data.valueAt("Low", i - 1) - data.valueAt("Low", i));
		// When both moves are negative, or they are equal, neither counts; otherwise the larger
		// one is kept and the other is set to 0. Example: a high of 12 after 10 and a low of 9
		// after 10 give up 2 and down 0.
		if (valUp < 0 && valDn < 0 || valUp == valDn) { 
		up.set(i, 0);
		dn.set(i, 0);
		} else if (valUp > valDn) {
		up.set(i, valUp);
		dn.set(i, 0);
		} else if (valUp < valDn) {
		up.set(i, 0);
		dn.set(i, valDn);
		}
	}
	SeriesCollection p2p = m.smoothedSum(up, period, "DM+Sum");
	SeriesCollection p2n = m.smoothedSum(dn, period, "DM-Sum");
	for (int i = 2; i != length + 1; i++) {
		// DI+ and DI- are the smoothed moves as floored whole percentages of the smoothed true
		// range.
		dmiP.set(i, Math.floor(100 
						   * p2p.valueAt("DM+Sum", i) / trueRangeSum.valueAt("TRSum", i)));
		dmiD.set(i, Math.floor(100 
						   * p2n.valueAt("DM-Sum", i) / trueRangeSum.valueAt("TRSum", i)));
	}
	DataSeries dx =  new DataSeries(length, "DX");
	double q1;
	double q2;
	for (int i = 2; i != length + 1; i++) {
		q1 = Math.abs(dmiP.get(i) - dmiD.get(i));
		q2 = dmiP.get(i) + dmiD.get(i);
		// DX is set only when the two DIs differ and their sum is positive; DI+ 30 and DI- 10 give
		// floor(100 * 20 / 40) = 50. Other bars keep the new series' starting values.
		if(q1 > 0 && q2 > 0) {
		dx.set(i, Math.floor(100 * (q1 / q2)));
		}
	}
    // ADX is built inside p2 so that each bar can read the previous bar's ADX through valueAt.
    p2.add(new DataSeries(length, "ADX"));
	double adx;
	for (int i = period + 1; i != length + 1; i++) {
		// Smoothing rounded to the nearest whole number: period 14, previous ADX 20 and DX 34 give
		// floor(294 / 14 + 0.5) = 21. The first bar computed, period + 1, reads the ADX at bar
		// period, which this loop does not write.
		adx = Math.floor(
	    ((p2.valueAt("ADX", i - 1) * (period - 1) + dx.get(i)) / period) 
					  + 0.5);
		try {
			// The write must land in the series held by p2, because the next iteration reads ADX
			// back from p2.
			DataSeries adxSeries = p2.series[p2.indexOf("ADX")];
			adxSeries.set(i, adx);
		} catch(Exception ex) {
		}
	}
	DataSeries adxr = new DataSeries(length, "ADXR");
	// ADXR is the rounded mean of this bar's ADX and the previous bar's; 21 and 20 give floor(20.5
	// + 0.5) = 21.
	for (int i = period + 1; i != length + 1; i++) {
	    adxr.set(i, Math.floor(
		(p2.valueAt("ADX", i) + p2.valueAt("ADX", i - 1)) 
					  / 2 + 0.5));
	}
	cursor.setPosition(1);
	p.add(p2.get("ADX"));
	p.add(adxr);
	p.add(dx);
	p.add(trueRangeSum.get("TRSum"));
	p.add(dmiD);
	p.add(dmiP);
	p2.remove("ADX");
	p2.remove("ADXF");
	trueRangeSum.remove("TRSum");
	return p; 
    }


    /**
     * Computes true range for bars 2 to length from the High and Low series and the previous
     * Close. Bars are indexed by i rather than the cursor, and the cursor is left on bar 1.
     */
    public static SeriesCollection trueRange(
            SeriesCursor cursor, SeriesCollection data, String name) {
	
	SeriesCollection pt = new SeriesCollection();
	int length = cursor.length;
	DataSeries trueRangeValue = new DataSeries(length, name);
	double highToLow;
	double highToClose;
	double closeToLow;
	cursor.setPosition(2);
	for (int i = 2;  i != length + 1; i++) {
	    highToLow = data.valueAt("High", i) - data.valueAt("Low", i);
	    highToClose = Math.abs(data.valueAt("High", i) 
			   - data.valueAt("Close", i-1));
	    closeToLow = Math.abs(data.valueAt("Close", i-1) 
			   - data.valueAt("Low", i));
	    double range = 0;
	    // range starts at 0, so the result is the largest of the three ranges and never negative.
	    // Bar 1 gets no value because it has no previous close. Example: high 12, low 9 and
	    // previous close 14 give 3, 2 and 5, so 5.
	    if(highToLow > 0) { 
		range = highToLow;
	    }
	    if(highToClose > range) { 
		range = highToClose;
	    }
	    if(closeToLow > range) { 
		range = closeToLow;
	    }
	    trueRangeValue.set(i, range);
	}
	trueRangeValue.name = name;
	cursor.setPosition(1);
	pt.add(trueRangeValue);
	return pt;
    }


    /**
     * Computes the Fisher transform of a price series normalized between its highest and lowest
     * values over period, plus a trigger series holding each bar's previous transform value. A
     * period of 0 or less falls back to 10.
     */
    public static SeriesCollection fisherTransform(
            SeriesCursor cursor, SeriesCollection data, int period, String name) {
	
	SeriesCollection fd = new SeriesCollection();
	PriceFactory pf = new PriceFactory();
	int length = cursor.length;
	if (period <= 0) {
	    period = 10;
	}
	DataSeries field = new DataSeries(length, name);
	DataSeries triggers = new DataSeries(length, name + " Trigger");
	// priceSeries decides which price is used, and both extremes are then taken over that same
	// series.
	SeriesCollection pr = pf.priceSeries(cursor, data, "price");
	DataSeries close = pr.get("price");
	SeriesCollection scMaxCycle = pf.highestHigh(cursor, close, period, "maxh");
	DataSeries dsMaxCycle = scMaxCycle.get("maxh");
	SeriesCollection scMinCycle = pf.lowestLow(cursor, close, period, "minl");
	DataSeries dsMinCycle = scMinCycle.get("minl");
	double minVal = 0.0;
	double maxVal = 0.0;
	double f = 0.0;
	double value = 0.0;
	// value and f carry over from bar to bar, so the bars must run in order from 1.
	for (int i = 1; i < length + 1; i++) {
	    maxVal = dsMaxCycle.get(i);
	    minVal = dsMinCycle.get(i);
	    // Value Formula
	    // ~~~~~~~~~~~~~
	    // 0.66 * ((  ("close") - (minimum('close',"cycle"))  ) /
	    // ((maximum('close',"cycle")-(minimum('close',"cycle")))-.5))
	    // + 0.67 * (Value[1])
	    if (maxVal != minVal) {
		// Example: a price at 75 percent of the range with a previous value of 0 gives 0.66 * 0.25
		// = 0.165. Equal extremes reset value to 0 instead of carrying it on.
		value = 0.66 * ((close.get(i) - minVal) / (maxVal - minVal) - .5) + 0.67 * value;
	    } else {
		value = 0.0;
	    }
	    // Values beyond plus or minus 0.99 are pinned at 0.999, so (1 + value) / (1 - value) stays
	    // finite and positive for the logarithm.
	    if (value > .99) {
		value = .999;
	    } 
	    if (value < -.99) {
		value = -.999;
	    }
	    // the trigger is F[1]
	    triggers.set(i, f);
	    // F = 0.5*Log10((1+Value)/(1-Value))+0.5*F[1]
	    f = 0.5 * Math.log10((1 + value) / (1 - value)) + 0.5 * f;
	    // Example: a value of 0.5 gives 0.5 * log10(3), about 0.239, plus half the previous f.
	    field.set(i, f);
	}
	fd.add(field);
	fd.add(triggers);
	return(fd);
    }

    /**
     * Computes bull power (the high minus an average of the close) and bear power (that average
     * minus the low) for bars after cycle. method selects the average, and a cycle of 0 or less
     * falls back to 13. A high of 52, a low of 47 and an average of 50 give bull 2 and bear 3.
     */
    public static SeriesCollection bullBearPower(
                SeriesCursor cursor, SeriesCollection data, int cycle, int method) {
	
	SeriesCollection bb = new SeriesCollection();
	int length = cursor.length;
	if (cycle <= 0) {
	    cycle = 13;
	}
	DataSeries bull = new DataSeries(length, "Bull Power");
	DataSeries bear = new DataSeries(length, "Bear Power");
	DataSeries close = data.get("Close");
	DataSeries high = data.get("High");
	DataSeries low = data.get("Low");
	SeriesCollection oseries;
	DataSeries ema;
	MovingAverages m = new MovingAverages();
	oseries = m.calculate(cursor, close, cycle, method, "ema");
	ema = oseries.get("ema");
	int shiftedIndex = cycle;
	for (int i = shiftedIndex + 1; i != length + 1; i++) {
	    bull.set(i, high.get(i) - ema.get(i));
	    bear.set(i, ema.get(i) - low.get(i));
	}
	oseries.remove("ema");
	bb.add(bull);
	bb.add(bear);
	return bb;
    }


    /**
     * Marks fractals from the High and Low series. A bar gets 1 when the high two bars earlier is
     * above the two highs before it and at least the two after it, and -1 in the mirror case on
     * lows. The mark lands two bars after the fractal bar; bars without one keep the new series'
     * starting values.
     */
    public static SeriesCollection fractalChaosOscillator(
            SeriesCursor cursor, SeriesCollection data, String name) {

	SeriesCollection fd = new SeriesCollection();
	int length = cursor.length;
	if(name == "") name = "Fractal Chaos Oscillator";
	DataSeries high = data.get("High");
	DataSeries low = data.get("Low");

	// Init variables
	DataSeries fr = new DataSeries(length, "FR");
	DataSeries h1 = new DataSeries(length, "High 1");
	DataSeries h2 = new DataSeries(length, "High 2");
	DataSeries h3 = new DataSeries(length, "High 3");
	DataSeries h4 = new DataSeries(length, "High 4");
	DataSeries l1 = new DataSeries(length, "Low 1");
	DataSeries l2 = new DataSeries(length, "Low 2");
	DataSeries l3 = new DataSeries(length, "Low 3");
	DataSeries l4 = new DataSeries(length, "Low 4");

	// Populate the lagged arrays
	for(int i = 5; i < length + 1; i++) {
	    h1.set(i, high.get(i-4));
	    l1.set(i, low.get(i-4));
		
	    h2.set(i, high.get(i-3));
	    l2.set(i, low.get(i-3));

	    h3.set(i, high.get(i-2));
	    l3.set(i, low.get(i-2));

	    h4.set(i, high.get(i-1));
	    l4.set(i, low.get(i-1));
	}

	// Populate the fractal trend array
	for(int i = 2; i < length + 1; i++) {
	    // Example: highs of 10, 11, 15, 14 and 13 on bars i - 4 to i mark bar i with 1.
	    if(	   h3.get(i) > h1.get(i)
		   && h3.get(i) > h2.get(i)
		   && h3.get(i) >= h4.get(i)
		   && h3.get(i) >= high.get(i)) fr.set(i, 1);
	    // The low test runs second, so a bar that passes both tests ends up with -1.
	    if(	   l3.get(i) < l1.get(i)
		   && l3.get(i) < l2.get(i)
		   && l3.get(i) <= l4.get(i)
		   && l3.get(i) <= low.get(i)) fr.set(i, -1);
	}
	fr.name = name;
	fd.add(fr);
	return fd;
    }


    /*
     *  Parabolic Stop and Reverse (Parabolic SAR)
     *
     *  The initial position (pattern) is SHORT (pattern = -1) if the price
     *  is falling over the first two bars, otherwise LONG (pattern = 1).
     *  sarFactor is the acceleration step, maximumSarFactor its limit.
     *  Each bar's SAR uses the previous bar's extreme and factor.
     */
    public static SeriesCollection parabolicSar(
            SeriesCursor cursor, DataSeries high, DataSeries low, double sarFactor, 
            double maximumSarFactor, String name) {
	
	// Holds two states. Pattern 1 tracks the highest high and places the SAR below price; pattern
	// -1 tracks the lowest low and places it above. Bar 1 stays unset and seeds the first SAR.
	SeriesCollection sar = new SeriesCollection();
	int length = cursor.length;
	DataSeries parabolic = new DataSeries(length, name);
	int pattern = 1;
	double factor;
	double maxHigh;
	double maxLow;
	int yest = 0;
	double yestPsar = 0;
	/* Cycle 0 */ 
	cursor.setPosition(yest + 2);
	maxHigh = high.get(yest + 1);
	maxLow = low.get(yest + 1);
	yestPsar = maxLow; 
	// Example: highs of 10 then 11 and lows of 8 then 9.5 give 1 < 1.5, so the start is short and
	// the first SAR is bar 1's high.
	if (high.get(yest + 2) - high.get(yest + 1) < low.get(yest + 2) 
			- low.get(yest + 1)) {
	    pattern = -1;
	    yestPsar = maxHigh;
	} 
	else { 
	    pattern = 1;
	} 
	factor = sarFactor;
	double yestFactor = sarFactor;
	double yestHigh = maxHigh;
	double yestLow = maxLow;
	double pn = 0.0;
	for (int i = 2; i < length + 1; i++) {
	    if (pattern == 1) {
		// A new extreme raises the factor by sarFactor whenever it is still below
		// maximumSarFactor. This bar's SAR still uses yestFactor, so the raise takes effect on the
		// next bar.
		if (high.get(i) > maxHigh) { 
		    maxHigh = high.get(i);
		    if(factor < maximumSarFactor) { 
			factor = factor + sarFactor; 
		    }
		}
		// pn is the difference in prices assuming rising
		pn = yestHigh - yestPsar; 
		pn = ((pn * yestFactor));
		// Example: previous SAR 100, previous high 110 and factor 0.02 give 100 + 0.2 = 100.2.
		pn = pn + yestPsar;
		// A low under the SAR reverses to short: the factor resets, the SAR jumps to the previous
		// extreme high, and this bar's low becomes the new extreme.
		if (low.get(i) < pn) {
		    pattern = -1;
		    factor = sarFactor;
		    yestPsar = yestHigh;
		    pn = yestPsar;
		    maxHigh = 0;
		    maxLow = low.get(i);
		}
	    }
	    else if (pattern == -1) {
		if (low.get(i) < maxLow) {
		    maxLow = low.get(i);
		    if (factor < maximumSarFactor) { 
		    factor = factor + sarFactor;
		    }
		}
		// pn is the difference in prices assuming reverse
		pn = yestPsar - yestLow; 
		pn = ((pn * yestFactor));
		pn = yestPsar - pn;
		// A high above the SAR reverses to long, with the SAR set to the previous extreme low and
		// this bar's high as the new extreme.
		if (high.get(i) > pn) {
		    pattern = 1;
		    factor = sarFactor;
		    yestPsar = yestLow;
		    pn = yestPsar;
		    maxLow = 0;
		    maxHigh = high.get(i);
		} 
	    }
	    /* Store Data */
	    parabolic.set(i, pn);
	    cursor.moveNext();
	    // These copies make the next bar compute from this bar's SAR, extremes and factor, so they
	    // must come after the store.
	    yestPsar = pn;
	    yestHigh = maxHigh;
	    yestLow = maxLow;
	    yestFactor = factor;
	}
	cursor.setPosition(1);
	sar.add(parabolic);  
	return (sar);
    }

    /**
     * Computes the pretty good oscillator: the close minus its smoothed average over cycle,
     * divided by an exponential average of true range over cycle. A close of 105, an average of
     * 100 and an average true range of 2.5 give 2.
     */
    public static SeriesCollection prettyGoodOscillator(
            SeriesCursor cursor, SeriesCollection data, int cycle, String name) {
	
	SeriesCollection pgo = new SeriesCollection();
	int length = cursor.length;
	DataSeries oscillator = new DataSeries(length, name);
	DataSeries closes = data.get("Close");
	MovingAverages m = new MovingAverages();
	DataSeries movavg = m.smoothedAverage(cursor, data.get("Close"), 
			cycle, "x").get("x");
	DataSeries atr =    m.exponentialMovingAverage(
	    cursor, trueRange(cursor, data, "x").get("x"), cycle, "x").get("x");
	// Starts at bar 2 because true range has no value at bar 1.
	for(int i = 2; i < length + 1; i++) {
	    oscillator.set(i, (closes.get(i) - movavg.get(i)) / atr.get(i));
	}
	// Bars 1 to cycle are then forced to 0.
	for(int i = 1; i < cycle + 1; i++) {
	    oscillator.set(i, 0);
	}
	pgo.add(oscillator);
	return pgo;
    }


    /**
     * Truncates each value to a whole number (multiplying it by 10 when below 10) and stores its
     * distance from the nearest prime, as the value minus that prime.
     */
    public static SeriesCollection primeNumberOscillator(
			    SeriesCursor cursor, DataSeries data, String name) {
	
	SeriesCollection pno = new SeriesCollection();
	int length = cursor.length;
	if(name == "") name = "Prime Number Oscillator";
	DataSeries pn = new DataSeries(length, name);
	PriceFactory pf = new PriceFactory();
	long value;
	long L = 0, H = 0, D;
	for(int i = 1; i != length + 1; i++) {
	    value = (long) data.get(i);
	    if(value < 10) value = value * 10;
	    // nearest prime at or below the value
	    for(D = value; D > 1; D--) {
		if(pf.isPrime(D) == true) {
		    L = D;
		    break;
		}
	    }
	    // nearest prime at or above the value
	    for(D = value; D != value * 2; D++) {
		if(pf.isPrime(D) == true) {
		    H = D;
		    break;
		}
	    }
	    // A tie goes to the lower prime: 26 lies 3 from both 23 and 29 and gives 3, while 24 gives
	    // 24 - 23 = 1.
	    if(Math.abs((double) (value-H)) < Math.abs((double) (value-L))) {
		pn.set(i, value - H);
	    } else {
		pn.set(i, value - L);
	    }
	}
	pno.add(pn);
	return pno;
    }


    /*
     *  Rainbow Oscillator
     *
     *  For each of nPoints - 1 passes the difference between the source and
     *  its moving average (applyType selects the average: 1 = Simple,
     *  2 = Exponential, 3 = Time Series, 4 = Variable, 5 = Triangular,
     *  6 = Weighted, 7 = VIDYA, 8 = Wilder) is added up; the sum is divided by nPoints.
     */

    public static SeriesCollection rainbowOscillator(
            SeriesCursor cursor, DataSeries data, int nPoints, int applyType, String name) {
	
	// nPoints - 1 passes run, with i going from 2 to nPoints. Every code except 7 calls its
	// average with nPoints as the cycle on the same data; code 7 uses the pass number i as its
	// cycle.
	SeriesCollection rbo = new SeriesCollection();
	MovingAverages m = new MovingAverages();
	SeriesCollection odata = null;
	if(name == "") {
	    name = "Rainbow Oscillator";
	}
	int length = cursor.length;
	DataSeries rb = new DataSeries(length, name);
	for (int i = 2; i != nPoints + 1; i++) {
	    switch(applyType) {
		case 1:
		    odata = m.simpleMovingAverage(cursor, data, nPoints, "MA");
		    break;
		case 2:
		    odata = m.exponentialMovingAverage(cursor, data, nPoints, "MA");
		    break;
		case 3:
		    odata = m.timeSeriesMovingAverage(cursor, data, nPoints, "MA");
		    break;
		case 4:
		    odata = m.variableMovingAverage(cursor, data, "MA");
		    break;
		case 5:
		    odata = m.triangularMovingAverage(cursor, data, nPoints, "MA");
		    break;
		case 6:
		    odata = m.weightedMovingAverage(cursor, data, nPoints, "MA");
		    break;
		case 7:
		    odata = m.variableIndexDynamicAverage(cursor, data, i, 0.65, "MA");
		    break;
		case 8:
		    odata = m.smoothedAverage(cursor, data, nPoints, "MA");
		    break;
		default:
		    break;
	    }
		// Each pass adds data minus the average into rb bar by bar. For example, nPoints 3 gives
		// two passes, and the sum is divided by 3 at the end.
		if(odata != null) {
		for(int k = 1; k != length + 1; k++) {
			double xval = odata.valueAt("MA", k);
		    rb.set(k, (data.get(k) - xval) + rb.get(k));
		}
		// odata is cleared so that a pass adds only when its own switch produced an average; an
		// unknown code adds nothing.
		odata = null;
		}
	}	
	for(int k = 1; k != length + 1; k++) {
	    rb.set(k, rb.get(k) / nPoints);
	}
	rbo.add(rb);
	return rbo;
    }


    /* ============= SCHAFF TREND CYCLE =================
     *
     * macd = average(close,longCycle,x) - average(close,shortCycle,x)
     * cycle(n) = maximum(macd,n,x)-minimum(macd,n,x)
     * if(cycle(n) > 0,
     *   value:=(macd - minimum(macd,n,x))/cycle(n)*100,
     *   value:=@prev)
     * f=f[1]+smoothFactor*(value-f[1]), smoothFactor = .5
     * The same steps are then applied to f to give the result.
     */

    public static SeriesCollection schaffTrendCycle(
            SeriesCursor cursor, SeriesCollection data, int period,
            int longCycle, int shortCycle, int applyType, String name) {
	
	// Computes the Schaff trend cycle. A difference of two averages of Close is normalized between
	// its lowest and highest values over period and smoothed by half, then the same
	// normalize-and-smooth step is applied again to give the result.
	SeriesCollection stc = new SeriesCollection();
	int length = cursor.length;
	DataSeries value = new DataSeries(length, "x");
	DataSeries value2 = new DataSeries(length, "x");
	DataSeries f = new DataSeries(length, "x");
	DataSeries schaff = new DataSeries(length, name);
	PriceFactory p = new PriceFactory();
	TechnicalIndicators ti = new TechnicalIndicators();
	// Only the difference series from smoothedDifference is used; its signal line, computed with a
	// cycle of 2, is not read.
	DataSeries difference = ti.smoothedDifference(cursor, data.get("Close"), 2,
	    shortCycle, longCycle, applyType, "x").get("x");
	DataSeries lowest = p.lowestLow(cursor, difference, period, "x").get("x");
	DataSeries range = p.highestHigh(cursor, difference, period, "x").get("x");
	for(int i = 1; i < length + 1; i++) {
	    // range starts as the highest value and becomes highest minus lowest, in place.
	    range.set(i, range.get(i) - lowest.get(i));
	}
	for(int i = 2; i < length + 1; i++) {
	    // Example: a difference of 3 between a lowest of 1 and a highest of 5 gives a range of 4
	    // and a value of 50; with a previous f of 40, f becomes 45. A zero range carries the
	    // previous value forward.
	    if(range.get(i) > 0) {
		// value = (macd - minimum) / cycle * 100
		value.set(i, (difference.get(i) - lowest.get(i)) / range.get(i) * 100);
	    } else {
		value.set(i, value.get(i-1));
	    }
		// f = f[1] + smoothFactor * (value - f[1])
	    f.set(i, f.get(i-1) + 0.5 * (value.get(i) - f.get(i-1)));
	}
	// In the second stage, f is normalized between its own extremes over period.
	DataSeries fLowest = p.lowestLow(cursor, f, period, "x").get("x");
	DataSeries fRange = p.highestHigh(cursor, f, period, "x").get("x");
	for(int i = 1; i < length + 1; i++) {
	    fRange.set(i, fRange.get(i) - fLowest.get(i));
	}
	for(int i = 2; i < length + 1; i++) {
	    if(fRange.get(i) > 0) {
		// (f - minimum(f)) / (maximum(f) - minimum(f)) * 100
		value2.set(i, (f.get(i)-fLowest.get(i))/fRange.get(i)*100);
	    } else {
		value2.set(i, value2.get(i-1));
	    }
		// schaff = schaff[1] + smoothFactor * (value2 - schaff[1])
		schaff.set(i, schaff.get(i-1) + 0.5 * (value2.get(i) - schaff.get(i-1)));
	}
	stc.add(schaff);
	return stc;
    }

    /**
     * Moving Average Convergence/Divergence histogram.
     *
     * The MACD line is the difference between two exponential moving
     * averages of the closing prices; the signal line is an exponential
     * moving average of the MACD line over signalCycle. The histogram
     * returned is the MACD line minus the signal line.
     */

    public static SeriesCollection macd(
            SeriesCursor cursor, SeriesCollection data, int signalCycle, 
            int shortCycle, int longCycle, String name) {

	// The MACD line here is the long average minus the short one, and only the histogram is
	// returned, under name.
	SeriesCollection macd = new SeriesCollection();
	MovingAverages m = new MovingAverages();
	if(name == "") {
	    name = "MACD";
	}
	int length = cursor.length;
	DataSeries macdLine = new DataSeries(length, name);
	SeriesCollection pd = m.exponentialMovingAverage(
	    cursor, data.get("Close"), shortCycle, "EMA");
	SeriesCollection pd2 = m.exponentialMovingAverage(
	    cursor, data.get("Close"), longCycle,  "EMA");
	// MACD Formula:
	// ^^^^^^^^^^^^^
	//      val := average(close,longCycle) -
	//             average(close,shortCycle);
	for(int i = 1; i < length + 1; i++) {
	    // Example: a long EMA of 101 and a short EMA of 100 give a line value of 1; with a signal
	    // of 0.4, the histogram is 0.6.
	    macdLine.set(i, (pd2.valueAt("EMA", i) - pd.valueAt("EMA", i)));
	}
	pd2 = m.exponentialMovingAverage(cursor, macdLine, signalCycle, "EMA");
	DataSeries signal = pd2.get("EMA");
	// The signal is renamed and used to build the histogram, but it is not added to the result.
	signal.name = name + "Signal";
	// Finally - Calculate the Histogram
	DataSeries histogramData = new DataSeries(length, name);
	for(int i = 1; i < length + 1; i++) {
	 histogramData.set(i, macdLine.get(i) - signal.get(i));
	}
	cursor.setPosition(1);
	macd.add(histogramData);
	pd2.remove(name + "Signal");
	return macd;
    }

    /**
     * Returns the difference of two moving averages of vClose
     * (longCycle average minus shortCycle average) and its signal line.
     *
     * @param vClose the source values
     * @param signalCycle cycle of the signal line average
     * @param shortCycle cycle of the average that is subtracted
     * @param longCycle cycle of the average that is subtracted from
     * @param applyType the moving average type to use
     * @param name name of the difference series
     */
    public static SeriesCollection smoothedDifference(
	    SeriesCursor cursor, DataSeries vClose, int signalCycle, 
	    int shortCycle, int longCycle, int applyType, String name) {
	
	// The two averages and the signal all use MovingAverages.calculate with applyType, so the
	// average type is chosen by code rather than fixed.
	SeriesCollection p = new SeriesCollection();
	MovingAverages m = new MovingAverages();
	int length = cursor.length;
	DataSeries field = new DataSeries(length, name);
	SeriesCollection pd = m.calculate(
	    cursor, vClose, shortCycle, applyType, "EMA");
	SeriesCollection pd2 = m.calculate(
	    cursor, vClose, longCycle, applyType, "EMA");
	for(int i = 1; i < length + 1; i++) {
	    // Example: a long average of 52 and a short average of 50 give 2.
	    field.set(i, pd2.valueAt("EMA", i) - pd.valueAt("EMA", i));
	}
	pd2 = m.calculate(cursor, field, signalCycle, applyType, "EMA");
	DataSeries signal = pd2.get("EMA");
	// Renaming keeps the signal distinct from the difference series in the result.
	signal.name = name + "Signal";
	cursor.setPosition(1);
	// the difference series first
	p.add(field);
	// then the signal data
	p.add(signal);
	pd2.remove(name + "Signal");
	return p;
    }

    /**
     * Volume oscillator from two moving averages of dClose.
     *
     * @param dClose the source values
     * @param cycle cycle of the first average
     * @param cycle2 cycle of the second average
     * @param kind 1 for the difference, 2 for the percentage difference
     * @param name name of the result series
     * @return SeriesCollection holding the oscillator
     */
    public static SeriesCollection volumeOscillator(
            SeriesCursor cursor, DataSeries dClose, int cycle, int cycle2, int kind, String name) {
    
	// Both averages are smoothed averages of dClose. For kind 1 the result is MA1 minus MA2; for
	// kind 2 it is that difference as a percentage of MA2, computed only when MA2 is positive.
	MovingAverages ma = new MovingAverages();
	SeriesCollection vo = new SeriesCollection();
	SeriesCollection ma1 = new SeriesCollection();
	SeriesCollection ma2 = new SeriesCollection();
	double q = 0;
	if(name == "") {
	    name = "VolumeOscillator";
	}
	int length = cursor.length;
	DataSeries volumeOscillator = new DataSeries(length, name);
	ma1 = ma.smoothedAverage(cursor, dClose, cycle, "MA1");
	ma2 = ma.smoothedAverage(cursor, dClose, cycle2, "MA2");
	// Reads follow cursor.position while writes use i, so the cursor must be on bar 1 when this
	// loop starts for the two to line up.
	for(int i = 1; i < length + 1; i++) {
	    if(kind == 1) {
		q = ma1.get("MA1").get(cursor.position) - ma2.get("MA2").get(cursor.position);
		} else if(kind == 2) {
	    // Example: MA1 120 and MA2 100 give 20. When MA2 is not positive, or kind is neither 1 nor
	    // 2, q keeps its previous value, initially 0.
	    if(ma2.get("MA2").get(cursor.position) > 0) {
			q = ((ma1.get("MA1").get(cursor.position) - ma2.get("MA2").get(cursor.position)) 
			/ ma2.get("MA2").get(cursor.position)) * 100;
		}
	    }
		volumeOscillator.set(i, q);
		cursor.moveNext();
	}
	cursor.setPosition(1);
	vo.add(volumeOscillator);
	return vo;
    }
}
