package app.chart;

import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Base for chart indicators. It holds the named parameters, turns an IndicatorBase calculation
 * into one value series per output, and puts one plot per output into a chart panel.
 */
public abstract class Indicator2 {
	protected ArrayList params = null;

	protected String title;

	protected String name = null; // used on labels and series names
	protected ChartView2 chart = null;

	private ArrayList plots = null;
	private ArrayList hiddenPlots = null;
	private Iterable resultSeries = null;

	ChartPanel panel = null;

	private LabelElement panelLine = null; // label in the panel which shows this indicator

	public String uuid = null;

	public Indicator2()
	{
		chart = null;
		plots = new ArrayList();
		hiddenPlots = new ArrayList();
		uuid = UUID.randomUUID().toString();
		if (chart != null) {
			initParameters();
		}
	}

	// Sets up the parameters with their default values.
	public abstract void initParameters();

	/**
	 * Linear search by exact name. Returns null when no parameter has that name, so callers that
	 * dereference the result depend on initParameters having added it.
	 */
	protected final IndicatorParam getParam(String param_name) {
		for (IndicatorParam param : (ArrayList<IndicatorParam>) params) {
			if (param.name.compareTo(param_name) == 0) {
				return param;
			}
		}
		return null;
	}

	public final Iterable getParams() {
		return params;
	}

	public final String getTitle() {
		return title;
	}

	public final void setChart(ChartView2 value) {
		chart = value;
	}

	// Calcs indicator.
	// Uses data source series from params, fills the indicator's source series
	// with data, takes the result data series names from the indicator and builds
	// the result data series (one or several; every series has a name).
	public abstract void calculate();

	protected final void addSeries(String symbol, IndicatorBase source_series) {
			addOhlcSources(symbol, source_series);
	}
	/**
	 * Copies the symbol's open, high, low and close series into the sub-elements "Open", "High",
	 * "Low" and "Close". Each lookup must find a series, or fillFromSeries throws.
	 */
	protected final void addOhlcSources(String symbol, IndicatorBase source_series)
	{
		Series open_series = chart.findOhlcvSeries(symbol, PriceField.OPEN);
		Indicator2.fillFromSeries(open_series, source_series, "Open");
		Series high_series = chart.findOhlcvSeries(symbol, PriceField.HIGH);
		Indicator2.fillFromSeries(high_series,source_series,"High");
		Series low_series = chart.findOhlcvSeries(symbol, PriceField.LOW);
		Indicator2.fillFromSeries(low_series, source_series,"Low");
		Series close_series = chart.findOhlcvSeries(symbol, PriceField.CLOSE);
		Indicator2.fillFromSeries(close_series,source_series,"Close");
	}
	/**
	 * Initialises the named sub-element, then copies every value by index, so indicator index i
	 * matches source index i. A missing source is logged and then raised as a
	 * NullPointerException.
	 */
	protected static void fillFromSeries(Series source_series, IndicatorBase indicator_object, String source_sub_element) {
		// source series must exist
		if (source_series == null) {
			String err_message = "Invalid indicator source series";
			Log.e("SCXIndicator", err_message);
			throw new NullPointerException(err_message);
		}
		indicator_object.initSeries(source_sub_element);
		for (int i = 0; i < source_series.count(); i++) {
			indicator_object.setValue(source_series.valueAt(i), i, source_sub_element);
		}
	}
	/**
	 * Uses the same first calculated index for every output series.
	 */
	protected final void fillResults(final IndicatorBase indicator_object, int aFirstCalculatedIndex, final Series source_series) {
		fillResultSeries(indicator_object, aFirstCalculatedIndex, aFirstCalculatedIndex, source_series);
	}
	/*
     * Newly created results are stored in resultSeries member, and they are reused next time.
	 */
	protected final void fillResultSeries(final IndicatorBase indicator_object, int aFirstCalculatedIndexForLineSeries, int aFirstCalculatedIndexForOtherSeries, final Series source_series)
	{
		// If the record count differs from the source, or there are no output names, this logs and
		// returns. The previous resultSeries is left as it was.
		int record_count = indicator_object.recordCount;
		// Checks: indicator and source series have the same length
		if (record_count != source_series.count()) {
			Log.e("SCXIndicator", "Indicator has differnet number of records than source data series.");
			return;
		}
		// For indicator like MACD this will return 2 or even more series
		String[] result_data_series_names = indicator_object.getOutputNames();
		if (result_data_series_names.length == 0) {
			Log.e("SCXIndicator:[getResultDataSeriesOfIndicator]", "Indicator did not provide result data series names.");
			return;
		}
		// Existing ValueSeries objects are reused only when the output count is unchanged.
		// Otherwise a fresh list is built, and the old objects are dropped when resultSeries is
		// replaced.
		ArrayList new_series_array = (ArrayList)resultSeries;
		// reuse the previous result series only when their count matches
		if ((resultSeries == null) ||
				(new_series_array.size() != result_data_series_names.length))
		{
			new_series_array = new ArrayList(result_data_series_names.length);
		}
		for (int k = 0; k<result_data_series_names.length; k++)
		{
			// create values storage; the same size
			String subname = result_data_series_names[k];
			ArrayList new_points_array = new ArrayList(record_count);
			ValueSeries new_series;
			if (k < new_series_array.size()) {
				new_series = (ValueSeries) new_series_array.get(k);
				// Cleanup existing points
				new_series.clearRange();
				new_series.points = new_points_array;  // switch object points array to the new array object
			}
			else {
				new_series = new ValueSeries(new_points_array, source_series);
				new_series_array.add(new_series);
			}
			new_series.name = getSeriesName(k);
			// check aFirstCalculatedIndex - set to NAN everything before (line series)
			int firstIndex = (k == 0 ? aFirstCalculatedIndexForLineSeries : aFirstCalculatedIndexForOtherSeries);
			for (int i = 0; i < record_count; ++i) {
				DateTime record_date;
				double one_value;
				record_date = source_series.timeAt(i);
				if (i >= firstIndex) {
					one_value = indicator_object.getValue(i, subname);
				} else {
					one_value = Double.NaN;
				}
				// The double result is narrowed to float for storage.
				new_points_array.add(new ValuePoint(record_date, (float) one_value));
			}
		}
		resultSeries = new_series_array;
	}

	/**
	 * Removes this indicator's label and plots from its panel. The panel itself is removed once it
	 * holds no elements.
	 */
	public final void detach()
	{
		if (panel != null) {
			boolean delete_panel = false;
			if (panelLine != null) {
				panel.panelRenderer.children.remove(panelLine);
				panelLine = null;
			}
			// Remove my plots from the panel.
			for (BaseSeries plot : (ArrayList<BaseSeries>) plots) {
				panel.elements.remove(plot);
			}
			if (panel.elements.size() == 0) {
				delete_panel = true;
			}

			if (delete_panel) {
				chart.getChartPanels().removePanel(panel);
			}
		}
	}
	/*
	*	Puts the label and a plot for every result series into the selected panel
	*	(a new panel is created if none is selected).
	 */
	protected final void attachToPanel()
	{
		// Add to the selected panel (create new panel)
		// (can remove panel if it is the last indicator removed)
		// Panel is selected in indicator
		for (BaseSeries plot : (ArrayList<BaseSeries>)plots){
			panel.elements.remove(plot);
		}
		plots.clear();
		// A null Panel parameter means "use a new panel". The created panel is written back so the
		// next calculate reuses it. If addPanel throws, the trace is printed and the panel stays
		// null.
		ChartPanel preSelectedPanel = (ChartPanel)(getParam("Panel").value);
		if (preSelectedPanel == null) {
			try {
				preSelectedPanel = chart.addPanel();
				getParam("Panel").value = preSelectedPanel;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			}
		// When the target panel changes, the label is taken off the old panel, and the old panel
		// is removed if nothing is left in it.
		if (preSelectedPanel != panel) {
			// clean up old panel for this indicator if changed
			if (panelLine != null) {
				panel.panelRenderer.children.remove(panelLine);
				panelLine = null;
			}
			if ((panel != null)&&(panel.elements.size() == 0))  {
				chart.getChartPanels().removePanel(panel);
			}
		};
		panel = preSelectedPanel;
			// update or create panel line label
			int newColor = getPlotColor(0);
			if (panelLine != null) {
				panelLine.textStyle.color = newColor;
				panelLine.text = name;
			} else {
				TextStyle ts = new TextStyle();
				ts.color = newColor;
				ts.fontSize = chart.getYScale().style.fontSize; // set the same as the Y scale
				panelLine = new LabelElement(name, ts);
				panel.panelRenderer.children.add(panelLine);
			}
		// Create plot for each result series
		// Every plot is bound to the first master data series as its time source.
		Series sourceSeries = chart.getMasterDataSeries().get(0);
		ArrayList series_array = (ArrayList)(this.resultSeries);
		for (int k = 0; k < series_array.size(); k++) {
			Series one_source_series = (Series)series_array.get(k);
			BaseSeries new_plot_series = createPlot(one_source_series, sourceSeries, k);
			panel.elements.add(new_plot_series);
			plots.add(new_plot_series);
		}
	};
	/**
	 * Plots start invisible and take colour and width from getPlotColor and getPlotLineWidth for
	 * index k.
	 */
	protected BaseSeries createPlot(Series some_source_series, Series sourceSeries, int k)
	{
		if (!uuid.equals("PSAR")) {
			AreaSeries new_plot_series = new AreaSeries(some_source_series, sourceSeries, (byte) 0);
			new_plot_series.setChart(panel);
			new_plot_series.visible = false;
			float width = getPlotLineWidth(k);
			int new_color = getPlotColor(k);
			LineStyle plot_style = new LineStyle(new_color, width);
			new_plot_series.setLineStyle(plot_style);
			return new_plot_series;
		}
		// PSAR is drawn as dots
		ScatterSeries dot_series = new ScatterSeries(some_source_series, sourceSeries);
		dot_series.setChart(panel);
		dot_series.visible = false;
		float width = getPlotLineWidth(k);
		int new_color = getPlotColor(k);
		LineStyle plot_style = new LineStyle(new_color, width);
		dot_series.dotStyle = plot_style;
		if (dot_series.dotStyle != null) {
			dot_series.dotStyle.applyTo(dot_series.dotPaint);
		}
		dot_series.dotPaint.setStyle(Paint.Style.FILL);
		return dot_series;
	}
	/**
	 * The base class supports one plot only: any index above 0 logs and yields 0. Indicators with
	 * two outputs override this.
	 */
	protected int getPlotColor(int aPlotIndex) {
		if ((aPlotIndex > 0)){
			Log.e("SCXIndicator", "aPlotIndex is out of range.");
			return 0;
		}
		return (int)(getParam("Color").value);
	}
	protected float getPlotLineWidth(int aPlotIndex) {
		if ((aPlotIndex > 0)){
			Log.e("SCXIndicator", "aPlotIndex is out of range.");
			return 0;
		}
		return (float)(getParam("Line Width").value);
	}

	protected String getSeriesName(int aSeriesIndex)
	{
		// Indexes above 0 log and give a null series name.
		if ((aSeriesIndex > 0)){
			Log.e("SCXIndicator", "aSeriesIndex is out of range.");
			return null;
		}

		return this.name;
	}
	/**
	 * Maps a moving-average type code to its short name, for example 2 → "EMA". Codes outside 1..7
	 * give an empty string.
	 */
	protected static String getMaTypeName(int anMaType)
	{
		String sma_name = "";
		if (anMaType == 1) {
			sma_name = "SMA";

		} else if (anMaType == 2) {
			sma_name = "EMA";
		} else
			if (anMaType == 5) {
			sma_name = "TMA";
		} else if (anMaType == 3) {
			sma_name = "TSMA";
		} else if (anMaType == 4) {
			sma_name = "VMA";
		} else if (anMaType == 7) {
			sma_name = "VIDYA";
		}
		else if (anMaType == 6) {
			sma_name = "WMA";
		}
		return sma_name;
	}
}
