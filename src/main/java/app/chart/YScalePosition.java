/*
 * Sides for a value scale; BOTH (3) combines LEFT (1) and RIGHT (2).
 */
package app.chart;

public enum YScalePosition {
    YSCALEPOSITIONNONE(0),
    YSCALEPOSITIONLEFT(1),
    YSCALEPOSITIONRIGHT(2),
    YSCALEPOSITIONBOTH(3);
    
    public int value;

    private YScalePosition(int value){
    	this.value = value;
    }
}
