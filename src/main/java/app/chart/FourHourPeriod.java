/*
 * Four-hour bar series, labelled by hour and by month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FourHourPeriod extends DataSeries2 {
	private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

	/**
	 * Floors the hour to a multiple of four and adds four: 13:20 becomes 12:00, then 16:00.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) / 4 * 4);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 4);
	}

	/**
	 * The label hour is floored to a multiple of eight, so 13 gives 08:00 and 17 gives 16:00.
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
