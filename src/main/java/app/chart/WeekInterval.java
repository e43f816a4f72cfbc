/*
 * Weekly interval: advances a calendar to midnight on the Monday after the current one and labels
 * points by month and year.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class WeekInterval extends DataSeries2 {
	
	private static final DateFormat monthFormat = new SimpleDateFormat("MM");
	private static final DateFormat yearFormat = new SimpleDateFormat("yyyy");
	
	@Override
	public final void advanceCalendar(final Calendar calendar) {
		final Date time = calendar.getTime();
		// Setting Monday stays within the calendar's current week, which may begin on Sunday, so a
		// Sunday time can move forward; the check then steps back a week to the Monday on or
		// before it.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		if (time.before(calendar.getTime())) {
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A Monday at 10:00 therefore becomes the following Monday at 00:00.
		calendar.add(Calendar.WEEK_OF_MONTH, 1);
	}

	@Override
	public final String formatTime(final Date time) {
		return monthFormat.format(time);
	}

	@Override
	public final String formatDate(final Date time) {
		return yearFormat.format(time);
	}
}
