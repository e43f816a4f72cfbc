package app.chart;

import java.util.List;

/**
 * Score and risk are computed per Window, and update takes the same Window.
 */
public interface Strategy {

	public abstract List getEntries();

	public abstract double getScore(Window window);

	public abstract double getRisk(Window window);

	public abstract void update(Window window);
}
