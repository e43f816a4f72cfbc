package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Панель для группы графиков
 */
public final class ChartPanel {
	
	/**
	 * Размер по вертикали (в долях объекта {@link ChartView2})
	 */
	public float scale = 1.0f;

	/**
	 * Наименьший размер по вертикали (в долях объекта {@link ChartView2})
	 */
	public float heightRatio = 0.1f;
	/**
	 * Рисование
	 */
	public final Paint paint = new Paint();
	/**
	 * Рисование обводки
	 */
	private final Paint strokePaint = new Paint();
	public final RectF bounds = new RectF();

	/**
	 * Видимая часть графика
	 */
	public final RectF visibleBounds = new RectF();

	final RectF contentBounds = new RectF();

	public final RectF hitBounds = new RectF();
	
	/**
	 * Контекст
	 */
	public ChartView2 chart = null;
	public YAxisRenderer priceScale = null;
	/**
	 * Набор графиков
	 */
	public ArrayList<BaseSeries> elements = null;
	public ElementGroup panelRenderer = null;
	/**
	 * Набор рисуемых элементов
	 */
	public ArrayList drawables = null;

	public Bounds limits = null;
	public FillStyle fillStyle = null;

	public int scaleMode = AutoScaleMode.DEFAULT;
	public float height = 0;
	public GridPainter gridPainter;

	public PanelMoveMode moveMode = PanelMoveMode.SCXPanelNoMove;
	boolean pinching;
	float lastScale;
	float lastSpanX;
	float lastSpanY;

	float zoomSensitivity = 10;

	/**
	 * Конструктор
	 * @param context Контекст
	 * @param ratio Масштаб графика
	 */
	public ChartPanel(ChartView2 context, float ratio) {
		// setChart must run first because getGridPrototype below reads this.chart. It also creates
		// fillStyle here.
		this.setChart(context);
		this.scale = ratio;

		this.gridPainter = new GridPainter(this.chart.getGridPrototype());

		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(0xFFFF0000);
		this.strokePaint.setStrokeWidth(2.0f);

		this.elements = new ArrayList();
		this.drawables = new ArrayList();

		this.panelRenderer = new ElementGroup(this);
		this.priceScale = new YAxisRenderer(this);

		this.limits = new Bounds(10, 0, 20);
		this.moveMode = PanelMoveMode.SCXPanelNoMove;
		this.scaleMode = AutoScaleMode.DEFAULT;
	}
	
	/**
	 * Преобразует дату и значение в набор координат + выполняет поиск 
	 * свободного объекта в пуле графических точек чтобы не использовать
	 * стандартный new
	 * @param date Индекс даты
	 * @param value Значение
	 * @return Объект графической точки
	 */
	public final PointF toPoint(int date, float value) {
		float x = chart.getDateScale().getXForIndex(date);
		float y = priceScale.valueToY(value);

		PointFPool pointFObjectsPool = chart.getPointFObjectsPool();
		// A free PointF is reused from the chart pool, and a new one is created only when the
		// queue is empty. Its coordinates are overwritten either way.
		Object pooled = pointFObjectsPool.pool.poll();
		if (pooled == null) {
			pooled = pointFObjectsPool.create();
		}

		PointF result = (PointF) pooled;
		result.x = x;
		result.y = y;

		return result;
	}

	/**
	 * Преобразует координаты в значения даты/цены.
	 * 
	 * @param point Исходная точка
	 * @return Даты-цена точка или null в случае ошибки.
	 */
	public final DatePosition toDataPoint(PointF point) {
		// Any exception from either conversion is printed and null is returned, so callers must
		// check for null.
		try {
			return new DatePosition(chart.getDateScale().toTimeRounded(point.x), priceScale.yToValue(point.y));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Вызывает отрисовку элементов на панели.
	 * 
	 * @param canvas Холст 
	 */
	public final void draw(Canvas canvas) {

		// The constructor always sets elements, so this returns early only if the list was cleared
		// to null later.
		if (this.elements == null) {
			return;
		}

		// This cast is unchecked; an element that is not a BaseSeries throws ClassCastException
		// here.
		for (BaseSeries element : (ArrayList<BaseSeries>) this.elements) {

			element.draw(canvas);

		}

	}

	/**
	 * Устанавливает контекст редактора
	 * 
	 * @param newChart Новый контекст
	 */
	public final void setChart(ChartView2 newChart) {

		this.chart = newChart;

		// The fill style is copied only on the first call with a chart; later setChart calls keep
		// the existing style.
		if (this.chart != null && this.fillStyle == null) {
			this.fillStyle = new FillStyle(this.chart.getFillStyle());
		}

	}

	public final void update() {

		// Every element is rebound to this panel. Unlike draw, a null elements list throws here.
		for (BaseSeries elements : (ArrayList<BaseSeries>) this.elements) {

			elements.setChart(this);

		}
	}

	/**
	 * Определяет попадание точки в
	 * плоскость элемента
	 * 
	 * @param x
	 *            Координата x точки
	 * @param y
	 *            Координата y точки
	 * @return Признак успешной проверки
	 */
	final boolean containsPoint(float x, float y) {

		// RectF.contains includes the left and top edges but not the right and bottom ones, and an
		// empty rect contains no point.
		return this.bounds.contains(x, y);
	}

}
