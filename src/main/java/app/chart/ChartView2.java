/*
 * Renders an interactive financial chart of stacked panels with a date axis and a price axis,
 * using two offscreen bitmaps so overlays can be repainted without redrawing the whole chart.
 * Touch input goes through onTouchEvent, which passes each event to date markers, the crosshair,
 * the pinch detector (this class) or a single-finger gesture detector. onDraw runs a layout pass
 * whenever needsLayout is set. It then repaints either only the overlay bitmap, when needsRedraw
 * is set, or everything. The static helpers build and extend a map of five named ValueSeries from
 * OHLC bars. The first entry of the master data series list supplies the record count, the
 * visible-range times and the master symbol that indicator parameters are rebound to.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Pinch events come back to this object's onScaleBegin, onScale and onScaleEnd, while
 * single-finger gestures go to a separate ChartGestureListener.
 */
public class ChartView2 extends View implements ScaleGestureDetector.OnScaleGestureListener {

	public static String clientId = "YOUR CLIENT ID GOES HERE";
	
	public static String varClientId = "YOUR VAR CLIENT ID GOES HERE";
	
	public static String programId = "YOUR PROGRAM ID OR NAME GOES HERE";
	
	public static String vrCode = "YOUR VR CODE GOES HERE";

	public ChartPanels chartPanels = null;

	/**
	 * Only index 0 is read here: getRecordsCount, getMasterDataSerie, getMasterSymbol and the
	 * visible-record setters all treat the first series as the master.
	 */
	private ArrayList<Series> masterDataSeries = null;

	private ArrayList indicators = null;

	private YScale yScale = null;

	private RectF frame = null;

	DateAxisRenderer dateScalePanel = null;

	private TimeScale2 dateScale = null;

	/**
	 * Starts true in the constructor and is set again by markNeedsLayout; onDraw performs the full
	 * layout pass and then clears it.
	 */
	private boolean needsLayout = false;

	public boolean crosshairOn = false;

	private ScaleGestureDetector scaleDetector = null;

	private GestureDetector gestureDetector = null;

	/**
	 * If this is true when ACTION_UP arrives, an Ended pan gesture is sent to the panels and the
	 * flag is cleared; otherwise scaling is cleared instead.
	 */
	Boolean gestureInProgress = false;

	Boolean scaling = false;

	private PointMarker selectionMarkerPrototype = null;

	private GridPainter gridPrototype = null;

	private Crosshair crosshair = null;

	private BaseDrawing userDrawing = null;

	public Recalculable userDrawingListener = null;

	private ChartEventSink priceAlertListener = null;

	private ChartMarker scxPlotTapListener = null;

	public BaseDrawing selectedDrawing = null;

	/**
	 * Holds two bitmaps: the primary one for axes, panels and border, and the secondary one for
	 * the overlay (user drawings, crosshair, date markers). onDraw copies them to the screen in
	 * that order.
	 */
	private CanvasBuffers scxDrawingCache = null;

	private FillStyle fillStyle = null;

	private LineStyle panelsRectLineStyle = null;

	private Paint paint = null;

	private PointFObjectsPool pointFObjectsPool = null;

	private ChartHolder indicatorsFactory = null;

	/**
	 * Static, so every instance shares the value written by the most recently constructed view.
	 * Touch tolerances scale with it: a 20-unit marker zone is 40 px at density 2.0.
	 */
	public static float density = 1.0f;

	public PointFObjectsPool getPointFObjectsPool() {
		return pointFObjectsPool;
	}

	public CanvasBuffers getScxDrawingCache() {
		return scxDrawingCache;
	}

	/**
	 * Creates every collaborator and sets needsLayout so the first onDraw lays the chart out. The
	 * line-style setter must run after paint exists, because it applies the style to paint.
	 */
	public ChartView2(Context context, AttributeSet attr) {
		super(context, attr);
		density = context.getResources().getDisplayMetrics().density;

		fillStyle = new FillStyle(FillType.SOLID);
		fillStyle.solidColor = Color.BLACK;

		paint = new Paint();

		setPanelsRectLineStyle(LineStyle.createGreen());

		selectionMarkerPrototype = new PointMarker();

		gridPrototype = new GridPainter();

		crosshair = new Crosshair();

		setYScale(new YScale(this));

		dateScale = new TimeScale2(this);

		dateScalePanel = new DateAxisRenderer(dateScale);

		chartPanels = new ChartPanels(this);

		setMasterDataSeries(new ArrayList());

		frame = new RectF();

		needsLayout = true;

		gestureInProgress = false;

		scaleDetector = new ScaleGestureDetector(getContext(), this);

		gestureDetector = new GestureDetector(getContext(),
				new ChartGestureListener(this));

		setIndicators(new ArrayList());

		scxDrawingCache = new CanvasBuffers();

		pointFObjectsPool = new PointFObjectsPool();

		setIndicatorsFactory(new ChartHolder(this));

	}

	/**
	 * Runs the full setup of the two-argument constructor first, so chartPanels exists before the
	 * given panels are installed.
	 */
	public ChartView2(Context context, AttributeSet attr,
			ChartPanel[] cprs) {
		this(context, attr);
		setPanels(cprs);

	}

	/**
	 * Makes one pass over the bars, and each bar adds five points that share its time, so all five
	 * lists keep the same length and order. Each series is named with the symbol prefix, but the
	 * map keys are only the suffixes: for symbol "ABC", the series named "ABC.close" is stored
	 * under ".close". An empty iterable gives five empty series.
	 */
	public static Map createOhlcvMap(
			Iterable ohlc, String symbol) {

		Hashtable m = new Hashtable();
		ArrayList _open = new ArrayList();
		ArrayList _high = new ArrayList();
		ArrayList _low = new ArrayList();
		ArrayList _close = new ArrayList();
		ArrayList _volume = new ArrayList();

		for (OhlcBar r : (Iterable<OhlcBar>) ohlc) {

			ValuePoint open = ValuePoint.of(r.time,
					r.open);
			ValuePoint high = ValuePoint.of(r.time,
					r.high);
			ValuePoint low = ValuePoint.of(r.time,
					r.low);
			ValuePoint close = ValuePoint.of(r.time,
					r.close);
			ValuePoint volume = ValuePoint.of(r.time,
					r.volume);

			_open.add(open);
			_high.add(high);
			_low.add(low);
			_close.add(close);
			_volume.add(volume);

		}

		ValueSeries open = new ValueSeries(_open);
		open.name = symbol.concat(".open");

		ValueSeries high = new ValueSeries(_high);
		high.name = symbol.concat(".high");

		ValueSeries low = new ValueSeries(_low);
		low.name = symbol.concat(".low");

		ValueSeries close = new ValueSeries(_close);
		close.name = symbol.concat(".close");

		ValueSeries volume = new ValueSeries(_volume);
		volume.name = symbol.concat(".volume");

		m.put(".open", open);
		m.put(".high", high);
		m.put(".low", low);
		m.put(".close", close);
		m.put(".volume", volume);

		return m;
	}

	/**
	 * Expects a map built by createOhlcvMap. If the open list already holds a point equal to one
	 * built from the bar's time and open, the matching entry is updated in place. Otherwise five
	 * new points are appended at the end without any reordering.
	 */
	public static void addOhlcvRecord(Map chartData,
			OhlcBar r) {

		ArrayList _open = ((ValueSeries) chartData
				.get(".open")).points;
		ArrayList _high = ((ValueSeries) chartData
				.get(".high")).points;
		ArrayList _low = ((ValueSeries) chartData.get(".low")).points;
		ArrayList _close = ((ValueSeries) chartData
				.get(".close")).points;
		ArrayList _volume = ((ValueSeries) chartData
				.get(".volume")).points;

		if (_open.contains(ValuePoint.of(r.time,
				r.open))) {
			// Searches from the end, so the most recent point with the same time is the one
			// changed. Only high, low and close are overwritten; open and volume keep their
			// values.
			for (int i = _open.size() - 1; i >= 0; i--) {
				if (((ValuePoint) _open.get(i)).time
						.compareTo(r.time) == 0) {
					ValuePoint high = (ValuePoint) _high.get(i);
					ValuePoint low = (ValuePoint) _low.get(i);
					ValuePoint close = (ValuePoint) _close.get(i);

					high.value = r.high;
					low.value = r.low;
					close.value = r.close;
					break;
				}// if

			}// for

		} else {

			ValuePoint open = ValuePoint.of(r.time,
					r.open);
			ValuePoint high = ValuePoint.of(r.time,
					r.high);
			ValuePoint low = ValuePoint.of(r.time,
					r.low);
			ValuePoint close = ValuePoint.of(r.time,
					r.close);
			ValuePoint volume = ValuePoint.of(r.time,
					r.volume);

			_open.add(open);
			_high.add(high);
			_low.add(low);
			_close.add(close);
			_volume.add(volume);

		}
	}

	/**
	 * On ACTION_DOWN, hit-tests in this order: date markers, then the crosshair, then the panels.
	 * The return value is always true, so the view keeps receiving the rest of each touch stream.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		final DateAxisRenderer dateAxisRenderer = getDateScalePanel();
		int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
			boolean hit = false;
			// A marker is hit when the touch lies inside a box of 20 dp on each side of its
			// position; only the first hit marker is highlighted.
			for (DateMarker dm : (ArrayList<DateMarker>) dateAxisRenderer.pendingMarkers) {
				if (Math
						.abs(dm.markerX - pt.x) < 20.0f * density
						&& Math.abs(dm.markerY - pt.y) < 20.0f
								* density) {
					hit = true;
					dm.highlighted = true;
					break;

				}
			}
			if (!hit)
				if (crosshairOn && crosshair != null) {
					Crosshair c = crosshair;
					boolean touched = false;
					float px = pt.x, py = pt.y;
					// Mode 0 (near both lines) moves both lines, mode 1 moves only the vertical
					// line, mode 2 only the horizontal. Example at density 1: crosshair at
					// (100,200), touch at (110,400). The y gap of 200 fails the first test, the x
					// gap of 10 is under 18, so mode 1 is chosen.
					if (Math.abs(c.xPos - px) < 20.0f * density
							&& Math.abs(c.yPos - py) < 20.0f * density) {
						touched = true;
						c.mode = 0;
					} else if (Math.abs(c.xPos - px) < 18.0f * density) {
						touched = true;
						c.mode = 1;

					} else if (Math.abs(c.yPos - py) < 18.0f * density) {
						touched = true;
						c.mode = 2;
					}
					if (touched)
						c.dragging = true;
					else
						chartPanels.dispatchPoint(pt);
				} else
					chartPanels.dispatchPoint(pt);

		}

		// With two or more pointers, only the scale detector sees the event. With one pointer, a
		// highlighted marker or a crosshair drag takes priority over the gesture detector.
		if (motionEvent.getPointerCount() > 1) {
			scaleDetector.onTouchEvent(motionEvent);
		} else {
			boolean hit = false;
			for (DateMarker dm : (ArrayList<DateMarker>) dateAxisRenderer.pendingMarkers) {
				if (dm.highlighted) {
					hit = true;
					break;
				}
			}
			if (hit) {
				// Requests an overlay-only repaint, so the primary bitmap from the previous frame
				// is reused.
				needsRedraw = true;
				invalidate();
			} else if (crosshair.dragging) {
				final TouchEvent te = new TouchEvent(motionEvent);
				Crosshair c = crosshair;
				ChartView2 cv = c.chart.chart;
				GestureChange ge = te;
				te.pointerCount = 1;
				final PointF currentPoint = new PointF(ge.motionEvent.getX(),
						ge.motionEvent.getY());
				// Each coordinate is accepted only while it lies inside the crosshair panel's
				// bounds. A finger outside leaves the old position rather than clamping it to the
				// edge.
				if (c.mode == 0) {
					if (currentPoint.x <= c.chart.bounds.right
							&& currentPoint.x >= c.chart.bounds.left)
						c.xPos = currentPoint.x;
					if (currentPoint.y <= c.chart.bounds.bottom
							&& currentPoint.y >= c.chart.bounds.top)
						c.yPos = currentPoint.y;
				}
				if (c.mode == 1)
					if (currentPoint.x <= c.chart.bounds.right
							&& currentPoint.x >= c.chart.bounds.left)
						c.xPos = currentPoint.x;
				if (c.mode == 2)
					if (currentPoint.y <= c.chart.bounds.bottom
							&& currentPoint.y >= c.chart.bounds.top)
						c.yPos = currentPoint.y;
				cv.needsRedraw = true;
				cv.invalidate();
			} else {
				this.gestureDetector.onTouchEvent(motionEvent);

			}
		}

		// Ends every marker highlight and crosshair drag at the end of a touch stream, whatever
		// handled it.
		if (action == MotionEvent.ACTION_UP) {
			for (DateMarker dm : (ArrayList<DateMarker>) dateAxisRenderer.pendingMarkers) {
				dm.highlighted = false;
			}
			crosshair.dragging = false;
			if (gestureInProgress) {
				GestureEvent ge = new GestureEvent(null, null);
				ge.state = GestureState.GestureStateEnded;
				gestureInProgress = false;
				chartPanels.onPanGesture(ge);
			} else
				scaling = false;

		}
		return true;
	}

	
	/**
	 * EXACTLY uses the parent's size, AT_MOST caps the size at 100 px, and UNSPECIFIED uses 100
	 * px. For example, AT_MOST 480 gives 100. The measured size also becomes frame, which the
	 * layout pass in onDraw starts from.
	 */
	@Override
	protected void onMeasure(int pixelWidthMeasureSpec, int pixelHeightMeasureSpec) {

		int specWidth = MeasureSpec.getMode(pixelWidthMeasureSpec);
		int pixelWidth = MeasureSpec.getSize(pixelWidthMeasureSpec);
		int specHeight = MeasureSpec.getMode(pixelHeightMeasureSpec);
		int pixelHeight = MeasureSpec.getSize(pixelHeightMeasureSpec);

		if (specWidth != MeasureSpec.EXACTLY)
			if (specWidth == MeasureSpec.AT_MOST)
				pixelWidth = Math.min(100, pixelWidth);
			else
				pixelWidth = 100;
		if (specHeight != MeasureSpec.EXACTLY)
			if (specHeight == MeasureSpec.AT_MOST)
				pixelHeight = Math.min(100, pixelHeight);
			else
				pixelHeight = 100;

		setMeasuredDimension(pixelWidth, pixelHeight);
		frame.set(0, 0, pixelWidth, pixelHeight);

	}

	
	
	/**
	 * Drawing happens in two stages: an optional layout pass, then a repaint into the offscreen
	 * bitmaps, which are copied to the screen at the end.
	 */
	@Override
	protected void onDraw(Canvas cv) {
		super.onDraw(cv);
		CanvasBuffers dc = scxDrawingCache;
		DateAxisRenderer dateAxis = getDateScalePanel();
		final Canvas canvasToDraw = cv;
		int imageWidth = cv.getWidth();
		int imageHeight = cv.getHeight();

		// Buffers are allocated on the first draw and reallocated whenever the canvas size differs
		// from the current primary bitmap.
		if (dc.primaryCanvas == null) {
			dc.allocate(imageWidth,
					imageHeight);
			
		} else if ((imageWidth != dc.primaryBitmap.getWidth())
				|| (imageHeight != dc.primaryBitmap.getHeight())) {
			// size changed: release the old buffers and recreate them
			if (dc.primaryBitmap != null) {
				dc.primaryBitmap.recycle();
				dc.primaryBitmap = null;
			}
			if (dc.secondaryBitmap != null) {
				dc.secondaryBitmap.recycle();
				dc.secondaryBitmap = null;
			}
			dc.primaryCanvas = null;
			dc.secondaryCanvas = null;
			dc.allocate(imageWidth,
					imageHeight);
					
		}
		
		// 1.frame layout including axis
		if (needsLayout) {
			// Re-links every collaborator to this chart before anything is laid out, so panels,
			// grids, series and drawings all point back to the right owners.
			chartPanels.chart = this;

			yScale.chartView = this;

			dateScale.chart = this;

			dateScalePanel.axis = dateScale;

			// attach panels and their elements to this chart
			for (ChartPanel panel : (ArrayList<ChartPanel>) chartPanels.panels) {
				panel.setChart(chartPanels.chart);
				try {
					panel.priceScale.setPanel(panel);
					if (panel.gridPainter == null)
						panel.gridPainter = new GridPainter(panel.chart.getGridPrototype());
					panel.gridPainter.chartPanel = panel;
					panel.panelRenderer.panel = panel;
					for (BaseSeries series : (ArrayList<BaseSeries>) panel.elements) {
						series.setChart(panel);
					}
					Iterator id = panel.drawables.iterator();
					while (id.hasNext()) {
						((BaseDrawing) id.next()).panel = panel;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// creating indicators proxy series
			Iterator ii = getIndicators().iterator();
			while (ii.hasNext()) {
				Indicator2 i = (Indicator2) ii.next();
				Iterator is = i.getParams().iterator();
				while (is.hasNext()) {
					IndicatorParam param = (IndicatorParam) is.next();
					// SERIES parameters are rebound to the master symbol's series with the same
					// suffix. Example: a parameter on "XYZ.close" with master "ABC" becomes the
					// result of looking up "ABC.close". The lookup returns null when no panel
					// shows that series.
					if (param.type == ParamType.SYMBOL)
						param.value = getMasterSymbol();
					else if (param.type == ParamType.SERIES) {
						String paramSymbol = ((Series) param.value).name;
						int start = paramSymbol.indexOf(".");
						paramSymbol = paramSymbol.substring(start, paramSymbol
								.length());
						paramSymbol = getMasterSymbol().concat(paramSymbol);
						ValueSeries proxySeries = findDataSeries(
								paramSymbol);
						param.value = proxySeries;
					}
				}
			}
			updateIndicators();

			// The date axis is laid out once here to size its top and bottom strips, and again
			// after the y axis has been laid out inside the resulting plot bounds.
			dateScale.updateLayout();

			final DateAxisRenderer dateAxisPanel = getDateScalePanel();

			dateAxisPanel.layout();

			RectF r0 = frame;
			RectF r1 = dateAxisPanel.topRect;
			RectF r2 = dateAxisPanel.bottomRect;

			// Plot bounds span from below the top date strip to above the bottom strip. Example:
			// frame height 800, top strip ending at 20, bottom strip 30 tall gives 20..770.
			RectF plotBounds = new RectF(r0.left, r1.bottom, r0.right, r0.bottom
					- r2.height());

			final YScale yAxis = getYScale();
			yAxis.layout(plotBounds);

			dateScale.updateLayout();

			dateAxisPanel.layout();

			// Panels are narrowed by the y axis widths on each side. Example: frame width 400,
			// left axis 0 wide, right axis 60 wide gives panels spanning 0..340.
			chartPanels.bounds.set(r0.left
					+ yAxis.leftRect.width(), plotBounds.top, r0.right
							- yAxis.rightRect.width(), plotBounds.bottom);

			try {
				chartPanels.layoutPanels();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// Cleared even if layoutPanels threw, so a failing layout is not retried on every
			// frame until markNeedsLayout is called.
			needsLayout = false;
		}

		// The overlay is cleared on every frame because both branches below redraw it completely.
		dc.secondaryBitmap.eraseColor(Color.TRANSPARENT);

		// The overlay-only path repaints drawings, crosshair and markers over the unchanged
		// primary bitmap, then consumes the flag.
		if (needsRedraw) {
			chartPanels.drawUserDrawings(dc.secondaryCanvas);

			if (crosshairOn && crosshair != null)
				crosshair.draw(dc.secondaryCanvas);

			for (DateMarker dm : (ArrayList<DateMarker>) getDateScalePanel().pendingMarkers) {
				dm.draw(dc.secondaryCanvas,
						getDateScalePanel());
			}
			needsRedraw = false;
		} else {
			// 2.erase drawing cache
			dc.primaryBitmap.eraseColor(Color.WHITE);

			// 3.draw yAxis background
			Canvas yCanvas = dc.primaryCanvas;
			YScale yAxis = getYScale();
			yCanvas.save();
			if (yAxis.hasLeft()) {
				if (yAxis.decoration != null)
					yAxis.decoration.applyTo(yAxis.backgroundPaint, yAxis.leftRect);
				yCanvas.drawRect(yAxis.leftRect, yAxis.backgroundPaint);
			}
			if (yAxis.hasRight()) {
				if (yAxis.decoration != null)
					yAxis.decoration.applyTo(yAxis.backgroundPaint, yAxis.rightRect);
				yCanvas.drawRect(yAxis.rightRect, yAxis.backgroundPaint);
			}
			yCanvas.restore();

			// 4.rendering panels
			chartPanels.draw(dc.primaryCanvas);

			// 5.rendering date range
			try {
				dateAxis.draw(dc.primaryCanvas);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Outlines the panel area with paint, which carries the style set by
			// setPanelsRectLineStyle.
			dc.primaryCanvas.drawRect(chartPanels.bounds, paint);

			// 6. on top draw
			// 6.1 draw user drawing
			chartPanels.drawUserDrawings(dc.secondaryCanvas);

			if (crosshairOn && crosshair != null)
				crosshair.draw(dc.secondaryCanvas);
			for (DateMarker dm : (ArrayList<DateMarker>) getDateScalePanel().pendingMarkers) {
				dm.draw(dc.secondaryCanvas,
						getDateScalePanel());
			}

		}

		// finally, draw image to external canvas
		canvasToDraw.drawBitmap(dc.primaryBitmap, 0.0f, 0.0f, null);
		// Drawn after the primary bitmap so the overlay appears on top.
		canvasToDraw.drawBitmap(dc.secondaryBitmap, 0.0f, 0.0f, null);
	}

	/**
	 * Public and consumed by onDraw; set it before invalidating to repaint only the overlay.
	 */
	public boolean needsRedraw=false;

	/**
	 * Use after changing data, panels or visible range; redraw alone keeps the old layout.
	 */
	public final void markNeedsLayout() {
		needsLayout = true;
		invalidate();
	}

	/**
	 * Re-fits every price scale at the next layout.
	 */
	public final void reset() {
		chartPanels.invalidateScales();
		markNeedsLayout();
	}

	/**
	 * Repaints with the current layout; the repaint is a full one unless needsRedraw was set.
	 */
	public final void redraw() {
		invalidate();
	}

	/**
	 * Marks the date scale for an update before the panels update.
	 */
	public final void updatePanels() {
		dateScale.needsUpdate = true;
		chartPanels.updatePanels();

	}

	public PointMarker getSelctionMarkerPrototype() {
		return selectionMarkerPrototype;
	}

	public ChartPanels getChartPanels() {
		return chartPanels;
	}

	 /**
	  * Sets the back reference before the panels are handed over.
	  */
	 public void setPanels(ChartPanel[] cprs) {
		chartPanels.chart = this;
		chartPanels.setPanels(cprs);
	} 

	public RectF getFrame() {
		return frame;
	}

	public GridPainter getGridPrototype() {
		return gridPrototype;
	}

	public Crosshair getCrosshair() {
		return crosshair;
	}

	public FillStyle getFillStyle() {
		return fillStyle;
	}

	public ArrayList<Series> getMasterDataSeries() {
		return masterDataSeries;
	}

	public void setMasterDataSeries(ArrayList<Series> masterDataSeries) {
		this.masterDataSeries = masterDataSeries;
	}

	public YScale getYScale() {
		return yScale;
	}

	public void setYScale(YScale yScale) {
		this.yScale = yScale;
	}

	public DateAxisRenderer getDateScalePanel()
			 {
		return dateScalePanel;
	}

	public TimeScale2 getDateScale() {
		return dateScale;
	}

	public void setNeedsLayout(boolean needsLayout) {
		this.needsLayout = needsLayout;
	}

	/**
	 * Builds a Changed event whose span is reported per axis where the platform supports it,
	 * otherwise the single span is used for both axes. The date axis is asked first, so panels
	 * never see a pinch it consumes. Returning false means neither handled the pinch.
	 */
	@SuppressLint("NewApi")
	public boolean onScale(ScaleGestureDetector detector) {
		GestureEvent2 ge = new GestureEvent2();
		ge.state = GestureState.GestureStateChanged;

		ge.scale = detector.getScaleFactor();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ge.spanX = detector.getCurrentSpanX();
			ge.spanY = detector.getCurrentSpanY();
		} else {
			ge.spanX = detector.getCurrentSpan();
			ge.spanY = detector.getCurrentSpan();
		}
		ge.focus = new PointF(detector.getFocusX(), detector.getFocusY());

		scaling = true;
		if (dateScalePanel.onGesture(ge)) {
			invalidate();
			return true;
		}

		if (chartPanels.dispatchScale(ge)) {
			invalidate();
			return true;
		}
		return false;
	}// onScaleEvent

	/**
	 * Offers the Begin event to the date axis first, then to the panels. The result tells
	 * ScaleGestureDetector whether to continue the gesture at all.
	 */
	@SuppressLint("NewApi")
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		GestureEvent2 ge = new GestureEvent2();
		ge.state = GestureState.GestureStateBegin;
		ge.focus = new PointF(detector.getFocusX(), detector.getFocusY());
		ge.scale = detector.getScaleFactor();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ge.spanX = detector.getCurrentSpanX();
			ge.spanY = detector.getCurrentSpanY();
		} else {
			ge.spanX = detector.getCurrentSpan();
			ge.spanY = detector.getCurrentSpan();
		}
		// recognise date axis
		if (dateScalePanel.onGesture(ge)) {
			return true;
		}
		return chartPanels.dispatchScale(ge);
	}

	
	/**
	 * Both the date axis and the panels receive the Ended event, whichever of them handled the
	 * pinch.
	 */
	public void onScaleEnd(ScaleGestureDetector detector) {
		GestureEvent2 ge = new GestureEvent2();
		ge.state = GestureState.GestureStateEnded;
		ge.focus = new PointF(detector.getFocusX(), detector.getFocusY());

		dateScalePanel.onGesture(ge);
		chartPanels.dispatchScale(ge);
	}

	/**
	 * Returns the part of the master series name before the first dot, so "ABC.close" gives "ABC";
	 * a name without a dot gives null. At least one master series must exist, because
	 * getMasterDataSerie returns null otherwise.
	 */
	public String getMasterSymbol() {
		String symbol = null;
		String id = getMasterDataSerie().name;
		int i = id.indexOf(".");
		if (i != -1) {
			symbol = id.substring(0, i);

		}
		return symbol;
	}

	// adds an empty panel, shrinking the existing panels to make room for it
	@SneakyThrows
	public final ChartPanel addPanel(){
		ChartPanels chartPanels=getChartPanels();
		ChartPanel panel=new ChartPanel(this, 0.2f);
		
		ChartPanels ps=chartPanels;
		ChartPanel pp=panel;
		
		try {
			float cratio = pp.scale;
			float r;
			// Stops once the shortfall is zero or below 0.00001, which avoids looping on float
			// rounding.
			while (!((r = cratio - ps.remainingWeight()) <= 0) && !(r <= 0.00001)) {
				boolean changed=false;
				for (ChartPanel other : (ArrayList<ChartPanel>) ps.panels) {
					float recalculatedRatio = other.scale
							- r * other.scale;
					if (
						(!Float.isNaN(other.heightRatio))
							&& !(recalculatedRatio > other.heightRatio))
						continue;
					other.scale = recalculatedRatio;
					changed=true;
				}
				// If no panel can shrink, the catch block gives the new panel whatever weight
				// remains when that is at least its heightRatio; otherwise the exception
				// propagates through SneakyThrows.
				if (!changed) {
					throw  new Exception(
							"Insufficient height. Other panels use too much height. You have to update minimum height weight of existing panels to free some space.");
				}
			}//while
		} catch (Exception e) {
			float remainedRatio;
			if ((remainedRatio=ps.remainingWeight())>=pp.heightRatio){
				pp.scale=remainedRatio;
			}else throw e;
		}
		
		ps.panels.add(pp);
		
		// The panel is linked and the separators rebuilt only after it joins the list.
		pp.setChart(ps.chart);
		ps.rebuildSeparators();
		return panel;
	}

	/**
	 * Returns 0 when there is no master series.
	 */
	public int getRecordsCount() {
		ArrayList s = getMasterDataSeries();
		if (s.size() == 0)
			return 0; // doesn't have master series
		return ((Series) s.get(0)).count();

	}

	/**
	 * Collects the data columns of every series element across all panels, keeping the first
	 * occurrence of each in panel order and dropping later equal entries.
	 */
	public ArrayList getDataSeries() {
		ArrayList result = new ArrayList();

		Iterator ip = getChartPanels().panels.iterator();

		while (ip.hasNext()) {
			ChartPanel cpr = (ChartPanel) ip.next();
			Iterator is = cpr.elements.iterator();
			while (is.hasNext()) {
				BaseSeries cs = (BaseSeries) is.next();
				ArrayList series = cs.getDataColumns();
				Iterator ids = series.iterator();
				while (ids.hasNext()) {
					Series d = (Series) ids.next();
					if (!result.contains(d)) {
						result.add(d);
					}
				}
			}

		}// while next panel

		return result;

	}

	public ArrayList getDataSeriesNames() {
		ArrayList ds = getDataSeries();
		ArrayList n = new ArrayList();
		Iterator i = ds.iterator();
		while (i.hasNext())
			n.add(((Series) i.next()).name);
		return n;
	}

	/**
	 * Returns the first series whose name matches exactly, or null. A match that is not a
	 * ValueSeries fails the cast.
	 */
	private ValueSeries findDataSeries(
			String name) {
		ArrayList ds = getDataSeries();
		Iterator i = ds.iterator();
		while (i.hasNext()) {
			Series s = (Series) i.next();
			if (s.name.compareTo(name) == 0)
				return (ValueSeries) s;
		}
		return null;
	}

	/**
	 * A priceField that matches none of the five constants looks up the bare symbol as the name.
	 */
	public final ValueSeries findOhlcvSeries(String symbol, int priceField){
		String seriesName=symbol;
		if (priceField == PriceField.OPEN)
			seriesName=seriesName.concat(".open");
		else if (priceField == PriceField.HIGH)
			seriesName=seriesName.concat(".high");
		else if (priceField == PriceField.LOW)
			seriesName=seriesName.concat(".low");
		else if (priceField == PriceField.CLOSE)
			seriesName=seriesName.concat(".close");
		else if (priceField == PriceField.VOLUME)
			seriesName=seriesName.concat(".volume");
		return findDataSeries(seriesName);
	}

	/**
	 * The start time is set half a period before record i of the master series, so that bar is
	 * fully visible; for example, an amount of 60 moves the start 30 seconds earlier. i must be a
	 * valid index.
	 */
	public void setFirstVisibleRecord( int i) {
		
		TimeScale2 ts=getDateScale();
		ts.start=((Series) ts.chart.getMasterDataSeries()
				.get( 0))
				.timeAt( i)
				.plusSeconds( -ts.periodicity.amount/2);//shift half a period to the left
		ts.chart.markNeedsLayout();
	}
	
	/**
	 * Mirrors setFirstVisibleRecord, placing the end half a period after record i.
	 */
	public void setLastVisibleRecord( int i) {
		TimeScale2 ts=getDateScale();
		ts.end=((Series) ts.chart.getMasterDataSeries()
				.get( 0))
				.timeAt( i)
				.plusSeconds( ts.periodicity.amount/2);//shift half a period to the right
		ts.chart.markNeedsLayout();
	}
	public Series getMasterDataSerie() {
		ArrayList s = getMasterDataSeries();
		if (s.size()==0) return null;
		return (Series)s.get( 0);
	}

	public final void cancelUserDrawing() {
		if (userDrawing != null) {
			removeDrawing(userDrawing);
			setUserDrawing(null);
		}
	}

	/**
	 * Deselects and deactivates the drawing if it is selected, then removes it from its own panel,
	 * so drawing.panel must already be set.
	 */
	public final void removeDrawing(BaseDrawing drawing) {
		if (selectedDrawing == drawing) {
			selectedDrawing.setActive(false);
			selectedDrawing = null;

		}
		drawing.panel.drawables.remove(drawing);
		invalidate();
	}

	public Recalculable getUserDrawingListener() {
		return userDrawingListener;
	}

	public void setUserDrawingListener(
			Recalculable userDrawingListener) {
		this.userDrawingListener = userDrawingListener;
	}

	public ChartEventSink getPriceAlertListener() {
		return priceAlertListener;
	}

	public void setPriceAlertListener(
			ChartEventSink priceAlertListener) {
		this.priceAlertListener = priceAlertListener;
	}

	public BaseDrawing getSelectedDrawing() {
		return selectedDrawing;
	}

	public void setSelectedDrawing(BaseDrawing selectedDrawing) {
		this.selectedDrawing = selectedDrawing;
	}

	public BaseDrawing getUserDrawing() {
		return userDrawing;
	}

	public void setUserDrawing(BaseDrawing userDrawing) {
		this.userDrawing = userDrawing;
	}

	public ChartMarker getScxPlotTapListener() {
		return scxPlotTapListener;
	}

	public void setScxPlotTapListener(ChartMarker scxPlotTapListener) {
		this.scxPlotTapListener = scxPlotTapListener;
	}

	/**
	 * Detaches before removing, and later indicators shift down one index.
	 */
	public final void removeIndicator(int i) {
		Indicator2 indicator=(Indicator2)getIndicators().get(i);
		indicator.detach();
		getIndicators().remove(i);
	}

	
	
	/**
	 * An indicator whose calculation throws is detached and removed. i is stepped back so the next
	 * indicator, now at the same index, is not skipped. Example: in [A,B,C], B fails at i=1, is
	 * removed, and C is calculated next at i=1.
	 */
	public final void updateIndicators() {
		for (int i = 0; i < getIndicators().size(); i++) {
			Indicator2 indicator=(Indicator2)getIndicators().get(i); 
			try {
				indicator.calculate();
			} catch (Exception e) {
				e.printStackTrace();
				if (indicator!=null){
				indicator.detach();
				getIndicators().remove(indicator);
				i--;
				}
			}
		}
	}
	

	public LineStyle getPanelsRectLineStyle() {
		return panelsRectLineStyle;
	}

	/**
	 * The style is copied into paint, which outlines the panel area in onDraw. A null style leaves
	 * paint as it was.
	 */
	public void setPanelsRectLineStyle(LineStyle panelsRectLineStyle) {
		this.panelsRectLineStyle = panelsRectLineStyle;
		if (this.panelsRectLineStyle!= null) this.panelsRectLineStyle
		.applyTo(paint);	
	}

	public ChartHolder getIndicatorsFactory() {
		return indicatorsFactory;
	}

	public void setIndicatorsFactory(ChartHolder indicatorsFactory) {
		this.indicatorsFactory = indicatorsFactory;
	}

	public ArrayList getIndicators() {
		return indicators;
	}

	private void setIndicators(ArrayList indicators) {
		this.indicators = indicators;
	}

	public void setCrosshairOn(boolean crosshairOn) {
		this.crosshairOn = crosshairOn;
	}

}//class
