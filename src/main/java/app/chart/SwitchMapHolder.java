/*
 * Builds two int tables, filled once when the class loads, that turn Periodicity and GestureState
 * ordinals into small case numbers. Each entry is written in its own try block, so a
 * NoSuchFieldError for one constant leaves only that slot at 0 and the remaining entries are still
 * set. GestureState gets the same 1 to 3 numbering as ScaleSwitchMap.
 */
package app.chart;

// Ordinal lookup tables for switches over Periodicity and GestureState.
public final class SwitchMapHolder {
	public static final int[] $SwitchMap$a$GestureState;
	static final int[] $SwitchMap$a$Periodicity = new int[Periodicity.values().length];

	static {
		try {
			// Case numbers do not follow ordinal order: year 1, month 2, day 3, hour 4, minute 5,
			// week 6. Unlisted Periodicity values stay 0.
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityYear.ordinal()] = 1;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityMonth.ordinal()] = 2;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityDay.ordinal()] = 3;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityHour.ordinal()] = 4;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityMinute.ordinal()] = 5;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$Periodicity[Periodicity.TAPeriodicityWeek.ordinal()] = 6;
		} catch (NoSuchFieldError e){
		}
		// Created inside the static block, after the Periodicity entries, so it exists before its
		// own try blocks write to it.
		$SwitchMap$a$GestureState = new int[GestureState.values().length];
		try {
			$SwitchMap$a$GestureState[GestureState.GestureStateBegin.ordinal()] = 1;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$GestureState[GestureState.GestureStateChanged.ordinal()] = 2;
		} catch (NoSuchFieldError e){
		}
		try {
			$SwitchMap$a$GestureState[GestureState.GestureStateEnded.ordinal()] = 3;
		} catch (NoSuchFieldError e){
		}
	}
}
