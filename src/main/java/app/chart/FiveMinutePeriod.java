/*
 * Five-minute bar series labelled with the hour and with month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FiveMinutePeriod extends DataSeries2 {
	private static final DateFormat hourFormat = new SimpleDateFormat("HH:00");
	private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

	/**
	 * Floors to the five-minute mark and steps one bar ahead: 10:07:30 becomes 10:05:00, then
	 * 10:10:00.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 5);
	}

	@Override
	public final String formatTime(Date date) {
		return hourFormat.format(date);
	}

	@Override
	public final String formatDate(Date date) {
		return monthDayFormat.format(date);
	}
}
