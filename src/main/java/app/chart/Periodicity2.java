/*
 * Pairs a count with a Periodicity unit and keeps the length in seconds as amount; DateMath reads
 * count, unit and amount when rounding times.
 */
package app.chart;

public final class Periodicity2 {
	
	public Periodicity unit;
	int count;
	public int amount = 0;

	/**
	 * Picks the largest unit not above amount and truncates the count. amount is still
	 * 0 here, so this yields seconds with count 0.
	 */
	public Periodicity2() {

		if (amount >= 31556926) {
			unit = Periodicity.TAPeriodicityYear;
			count = amount / 31556926;
		} else if (amount >= 2629743.8F) {
			unit = Periodicity.TAPeriodicityMonth;
			count = ((int) (amount / 2629743.8F));
		} else if (amount >= 604800) {
			unit = Periodicity.TAPeriodicityWeek;
			count = (amount / 604800);
		} else if (amount >= 86400) {
			unit = Periodicity.TAPeriodicityDay;
			count = (amount / 86400);
		} else if (amount >= 3600) {
			unit = Periodicity.TAPeriodicityHour;
			count = (amount / 3600);
		} else if (amount >= 60) {
			unit = Periodicity.TAPeriodicityMinute;
			count = (amount / 60);
		} else {
			unit = Periodicity.TAPeriodicitySecond;
			count = amount;
		}

	}

	/**
	 * amount is count times the unit's seconds, so 3 hours gives 10800; months use 2629743 and
	 * years 31556926. The int product wraps, so a count of 69 years or more gives a negative
	 * amount.
	 */
	public Periodicity2(int count, Periodicity unit) {
		this.count = count;
		this.unit = unit;
		int i = 0;
		
		switch (unit) {
		case TAPeriodicitySecond:
			i = count;
			break;
		case TAPeriodicityMinute:
			i = count * 60;
			break;
		case TAPeriodicityHour:
			i = count * 3600;
			break;
		case TAPeriodicityDay:
			i = count * 86400;
			break;
		case TAPeriodicityWeek:
			i = count * 604800;
			break;
		case TAPeriodicityMonth:
			i = count * 2629743;
			break;
		case TAPeriodicityYear:
			i = count * 31556926;
			break;
		default:
			i = count;
			break;
		}

		this.amount = i;
	}

}
