/*
 * Enumerates panel move modes, each with an int code; SCXPanelHorizontalMoveWithAutoScale (4) is
 * declared before SCXPanelMove (3), so ordinal() and value differ.
 */
package app.chart;

public enum PanelMoveMode {
    SCXPanelNoMove(0),
    SCXPanelHorizontalMove(1),
    SCXPanelVerticalMove(2),
    SCXPanelHorizontalMoveWithAutoScale(4),
    SCXPanelMove(3);
    
    public int value;

    private PanelMoveMode(int value) {
        this.value = value;
    }
}
