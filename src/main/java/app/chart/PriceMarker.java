/*
 * Touch target giving MarkerPainter a price and pixel positions; y of -1 hides it.
 */
package app.chart;

public final class PriceMarker extends TouchTarget {
	
	public double price;
	public int x, y = -1, labelX;
}
