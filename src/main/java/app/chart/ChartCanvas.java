/*
 * Android view for one chart panel that, once given a presenter, gathers the non-null entries of
 * every strategy listed in the presenter's child panels into a set of drawables, and builds a
 * price grid only when the presenter has a price scale. A resize asks the attached ChartView to
 * recompute its layout and refresh its presenter. Painter layers are added separately and, on each
 * draw, receive this view so each can compare its own target's ids with chartId and canvasId.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import com.mfinance.android.chart.view.ChartView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * View for one chart panel: background, axis, scrollbar, grid, series, then painter layers on
 * top.
 */
public final class ChartCanvas extends View {
	
	public int chartId, canvasId;
	/**
	 * padding holds insets, not a rectangle: left 10, top 10, right 80, bottom 50. onDraw uses
	 * padding.left and padding.top to place the background's right and bottom edges, e.g. a plot
	 * 300 wide gives a right edge of 310.
	 */
	public Rect plotArea = new Rect(), padding = new Rect(10, 10, 80, 50);
			
	private int backgroundColor = Color.rgb(0, 21, 52), borderColor = Color.rgb(0, 21, 52);
	
	public ChartItem presenter;
	LabelRenderer axis;
	GridRenderer grid;
	ChartStyle scrollBar;
	/**
	 * addLayer rejects duplicates, so each painter runs once per frame, in the order added, after
	 * all series.
	 */
	private ArrayList layers = new ArrayList();
	/**
	 * A HashSet drops repeated entries, but its iteration order is unspecified, so the order in
	 * which overlapping series are painted is not fixed.
	 */
	Set drawables = new HashSet();
	private ChartView chartView;
	
	public ChartCanvas(Context context){
		super(context);
	}
	
	public final void setChartView(ChartView view) {
		chartView = view;
	}
	
	public final void setPresenter(ChartItem item) {
		presenter = item;
		if (item.getPriceScale()!=null) {
			grid = new GridRenderer();
			grid.settings = item.getPriceScale();
		}
		
		// Collecting strategies into a set first means a strategy listed by several panels, or in
		// both element lists, contributes its entries once. Every element must be a Strategy, or
		// the cast below throws ClassCastException.
		final Set sources = new HashSet();
		Iterator iter = item.children.iterator();
		while (iter.hasNext()) {
			ChartNode panel = (ChartNode)iter.next();
			Iterator viter = panel.primaryElements.iterator();
			while (viter.hasNext()) {
				sources.add(viter.next());
			}
			
			viter = panel.secondaryElements.iterator();
			while (viter.hasNext()) {
				sources.add(viter.next());
			}
		}
		
		//add to drawables
		iter = sources.iterator();
		while (iter.hasNext()) {
			addDrawables((Strategy)iter.next());
		}
	}
	
	public final ChartItem getPresenter() {return presenter;}
	
	public final int getChartID(){return chartId;}
	
	public final int getCanvasID(){return canvasId;}
	
	public final Rect getPlotArea(){return plotArea;}
	
	public final void addLayer(ChartPainter layer) {
		if (!layers.contains(layer)) {
			layers.add(layer);
		}
	}
	
	public final void setAxis(LabelRenderer axis){this.axis = axis;}
	
	private void addDrawables(Strategy strategy) {
		Iterator iter = strategy.getEntries().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj!=null) {
				drawables.add(obj);
			}
		}
		
	}
	
	public final void setScrollBar(ChartStyle style){scrollBar = style;}
    
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	//update presenter
    	// Layout errors are logged, not thrown, so a resize cannot crash the view.
    	try {
	    	// Without a ChartView attached, a resize does nothing beyond the base View handling.
	    	if(chartView!=null) {//draw using view
	    		chartView.updateLayout();
	    		chartView.getPresenter().refresh();
	    	}
    	}
    	catch(Exception ex){ex.printStackTrace();}
    }
    
    @Override
    protected final void onDraw(Canvas canvas){
    	super.onDraw(canvas);
    	// A fresh Paint each frame starts in the default FILL style, so the background is filled
    	// before the border switches to STROKE.
    	Paint rectPaint = new Paint();
    	
    	//draw background shade
	    rectPaint.setColor(backgroundColor);
	    canvas.drawRect(plotArea.left, plotArea.top, plotArea.width()+padding.left, plotArea.height()+padding.top, rectPaint);
	    
	    //draw border
	    rectPaint.setColor(borderColor);
	    rectPaint.setStyle(Style.STROKE);
	    canvas.drawRect(plotArea.left, plotArea.top, plotArea.width()+padding.left, plotArea.height()+padding.top, rectPaint);
	    
	    //axis
	    if (axis != null) {
	    	axis.draw(canvas);
	    }
	   
	    //draw scrollbar: track outline, then filled thumb
	    if(scrollBar!=null) {
	    	// The scrollbar's own paint is reconfigured every frame; track and thumb share one
	    	// band from top plus barHeight to top plus twice barHeight.
	    	scrollBar.paint.setAntiAlias(true);
	    	scrollBar.paint.setStrokeWidth(2);
	    	scrollBar.paint.setColor(scrollBar.color);
	    	scrollBar.paint.setStyle(Style.STROKE);
	    	canvas.drawRect(scrollBar.trackLeft, scrollBar.top+scrollBar.barHeight, scrollBar.trackRight, scrollBar.top+scrollBar.barHeight*2, scrollBar.paint);
	    	scrollBar.paint.setStyle(Style.FILL);
	    	canvas.drawRect(scrollBar.thumbLeft, scrollBar.top+scrollBar.barHeight, scrollBar.thumbLeft+scrollBar.thumbWidth, scrollBar.top+scrollBar.barHeight*2, scrollBar.paint);
	    }
		
		//draw price grid
		if (grid!=null) {grid.draw(canvas);}
	    
	    //draw series
	    Iterator iter = drawables.iterator();
	    while (iter.hasNext()) {
	    	// Every drawable entry must be a PanelItem, or this cast throws ClassCastException.
	    	PanelItem drawable = (PanelItem)iter.next();
	    	drawable.draw(canvas);
	    }
	    
	    //draw layers
	    iter = layers.iterator();
    	while (iter.hasNext()) {
	    	ChartPainter painter = (ChartPainter)iter.next();
	    	painter.draw(this, canvas);
        }
	    
    }
}
