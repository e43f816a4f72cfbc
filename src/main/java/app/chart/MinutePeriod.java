/*
 * One-minute bar series labelled by hour and ten-minute mark, and by month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MinutePeriod extends DataSeries2 {
	private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

	/**
	 * Minutes are not floored here; only seconds and milliseconds are cleared before one minute is
	 * added.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.MINUTE, 1);
	}

	/**
	 * Minutes round down to tens and both parts get a leading zero: 9:47 gives 09:40, and 14:05
	 * gives 14:00.
	 */
	@Override
	public final String formatTime(Date date) {
		StringBuilder builder = new StringBuilder();
		int i = date.getHours();
		if (i < 10)
			builder.append('0');
		builder.append(i);
		builder.append(':');
		int j = date.getMinutes() / 10 * 10;
		if (j < 10)
			builder.append('0');
		builder.append(j);
		return builder.toString();
	}

	@Override
	public final String formatDate(Date date) {
		return monthDayFormat.format(date);
	}
}
