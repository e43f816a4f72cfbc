package app.chart;

public final class Periodicity2 {
	
	public Periodicity unit;
	int count;
	public int totalSeconds = 0;

	/**
	 * Picks the largest unit not above totalSeconds and truncates the count. totalSeconds is still
	 * 0 here, so this yields seconds with count 0.
	 */
	public Periodicity2() {

		if (totalSeconds >= 31556926) {
			unit = Periodicity.TAPeriodicityYear;
			count = totalSeconds / 31556926;
		} else if (totalSeconds >= 2629743.8F) {
			unit = Periodicity.TAPeriodicityMonth;
			count = ((int) (totalSeconds / 2629743.8F));
		} else if (totalSeconds >= 604800) {
			unit = Periodicity.TAPeriodicityWeek;
			count = (totalSeconds / 604800);
		} else if (totalSeconds >= 86400) {
			unit = Periodicity.TAPeriodicityDay;
			count = (totalSeconds / 86400);
		} else if (totalSeconds >= 3600) {
			unit = Periodicity.TAPeriodicityHour;
			count = (totalSeconds / 3600);
		} else if (totalSeconds >= 60) {
			unit = Periodicity.TAPeriodicityMinute;
			count = (totalSeconds / 60);
		} else {
			unit = Periodicity.TAPeriodicitySecond;
			count = totalSeconds;
		}

	}

	/**
	 * Converts to seconds using fixed lengths, with a month of 2629743 s and a year of 31556926 s.
	 * For example, 2 hours gives 7200. Counts of 69 years or more overflow the int product.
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

		this.totalSeconds = i;
	}

}
