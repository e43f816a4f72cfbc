/*
 * Seven time units from second to year, each with an int code from 1 to 7.
 */
package app.chart;

public enum Periodicity {
	TAPeriodicitySecond(1),
	TAPeriodicityMinute(2),
	TAPeriodicityHour(3),
	TAPeriodicityDay(4),
	TAPeriodicityWeek(5),
	TAPeriodicityMonth(6),
	TAPeriodicityYear(7);

	public int code;

	private Periodicity(int code) {
		this.code = code;
	}

}
