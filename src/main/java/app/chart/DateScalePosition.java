/*
 * Screen-edge flags for a date scale; BOTH (3) combines BOTTOM (1) and TOP (2).
 */
package app.chart;

public enum DateScalePosition {
    DATESCALEPOSITIONNONE(0),
    DATESCALEPOSITIONBOTTOM(1),
    DATESCALEPOSITIONTOP(2),
    DATESCALEPOSITIONBOTH(3);
    
    public int value;

    private DateScalePosition(int value){
    	this.value = value;
    }
}
