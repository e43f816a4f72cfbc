/*
 * Fifteen-minute bar series labelled by three-hour marks and by month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class QuarterHourPeriod extends DataSeries2 {
	private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

	/**
	 * Floors to the quarter hour and adds fifteen minutes: 10:44 becomes 10:30, then 10:45.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 15 * 15);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 15);
	}

	/**
	 * Hours floor to a multiple of three: 10 gives 09:00, and 2 gives 00:00.
	 */
	@Override
	public final String formatTime(Date date) {
		StringBuilder builder = new StringBuilder();
		int i = date.getHours() / 3 * 3;
		if (i < 10)
			builder.append('0');
		builder.append(i);
		builder.append(":00");
		return builder.toString();
	}

	@Override
	public final String formatDate(Date date) {
		return monthDayFormat.format(date);
	}
}
