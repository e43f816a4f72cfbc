/*
 * Daily bar series whose days begin at the owner's session start time, with dates labelled by year
 * and month.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DailyPeriod extends DataSeries2 {

	private static final DateFormat dayFormat = new SimpleDateFormat("dd");
	private static final DateFormat yearMonthFormat = new SimpleDateFormat("yyyy/MM");

	/**
	 * Moves the calendar to the next session start. Example with start 1700: 09:30 belongs to the
	 * previous day, so it goes back a day, is set to 17:00 and then moves forward to 17:00 on its
	 * original day, while 18:00 goes to 17:00 the next day.
	 */
	@Override
	public final void advanceCalendar(Calendar calendar) {


		
		// times before the session start belong to the previous day
		if ( (calendar.get(Calendar.HOUR_OF_DAY) < owner.getStartHour()) || (  ( calendar.get(Calendar.HOUR_OF_DAY) == owner.getStartHour()  ) && ( calendar.get(Calendar.MINUTE) < owner.getStartMinute()) )    )
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		
		calendar.set(Calendar.HOUR_OF_DAY, owner.getStartHour());
		calendar.set(Calendar.MINUTE, owner.getStartMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
	}

	/**
	 * Labels the bar with the day of the Monday of its week, or an empty string when that Monday
	 * falls in another month.
	 */
	@Override
	public final String formatTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int i = calendar.get(Calendar.MONTH);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		
		if (calendar.get(Calendar.MONTH) != i)
			return "";
		
		Date monday = calendar.getTime();
		return dayFormat.format(monday);
	}

	@Override
	public final String formatDate(Date date) {
		return yearMonthFormat.format(date);
	}
}
