package app.chart;

import java.util.List;

/**
 * The highest and lowest values are taken per Window, and update takes the same Window.
 */
public interface Strategy {

	public abstract List getEntries();

	public abstract double getMaxValue(Window window);

	public abstract double getMinValue(Window window);

	public abstract void update(Window window);
}
