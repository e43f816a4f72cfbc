/*
 * Builds int tables, filled once when the class loads, that turn GestureState ordinals into case
 * numbers 1 to 3 and ScaleMode constants into 1 to 2. Each entry is set in its own try block, so a
 * NoSuchFieldError leaves only that slot at 0 while the other slots are still filled.
 */
package app.chart;

// Ordinal lookup tables for switches over GestureState and ScaleMode.
public final class ScaleSwitchMap {
    public static final int[] $SwitchMap$a$ScaleMode;
    public static final int[] $SwitchMap$a$GestureState = new int[GestureState.values().length];

    static {
        try {
            $SwitchMap$a$GestureState[GestureState.GestureStateBegin.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$a$GestureState[GestureState.GestureStateChanged.ordinal()] = 2;
        } catch (NoSuchFieldError ex2) {
        }
        try {
            $SwitchMap$a$GestureState[GestureState.GestureStateEnded.ordinal()] = 3;
        } catch (NoSuchFieldError ex3) {
        }
        $SwitchMap$a$ScaleMode = new int[ScaleMode.values().length];
        try {
            // ScaleMode.PRIMARY and SECONDARY are used as 1-based ints, so subtracting 1 gives the
            // array slot; PRIMARY maps to case 1 and SECONDARY to case 2.
            $SwitchMap$a$ScaleMode[ScaleMode.PRIMARY - 1] = 1;
        } catch (NoSuchFieldError ex4) {
        }
        try {
            $SwitchMap$a$ScaleMode[ScaleMode.SECONDARY - 1] = 2;
        } catch (NoSuchFieldError ex5) {
        }
    }
}
