/*
 * Hourly bar series with hour labels and month-day date labels.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class HourlyPeriod extends DataSeries2 {
	private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

	/**
	 * Drops minutes and smaller fields and adds an hour: 09:45 becomes 10:00.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
	}

	/**
	 * Hours are floored to a multiple of eight, so 7 gives 00:00 and 9 gives 08:00.
	 */
	@Override
	public final String formatTime(Date date) {
		StringBuilder builder = new StringBuilder();
		int i = date.getHours() / 8 * 8;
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
