/*
 * Monthly interval: advances a calendar to the start of the next month and labels points by year
 * and by decade.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MonthInterval extends DataSeries2 {
	
	private static final DateFormat yearFormat = new SimpleDateFormat("yyyy");
	
	@Override
	public final void advanceCalendar(final Calendar calendar) {
		// The 17th at 14:05 becomes the 1st at 00:00, then moves to the 1st of the next month.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, 1);
	}

	@Override
	public final String formatTime(final Date time) {
		return yearFormat.format(time);
	}

	@Override
	public final String formatDate(final Date time) {
		// getYear() counts from 1900, so a value of 87 floors to 80 and gives the label 1980's.
		return String.valueOf(time.getYear()/10*10+1900) + "'s";
	}
}
