/*
 * Declares a marker type with no members, so implementing it adds no methods to a class.
 */
package app.chart;

public interface ChartMarker {
	
}
