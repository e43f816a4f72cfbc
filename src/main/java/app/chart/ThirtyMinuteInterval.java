/*
 * Thirty-minute interval: advances a calendar to the next half-hour boundary, labels times as
 * six-hour blocks and labels dates as month/day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ThirtyMinuteInterval extends DataSeries2 {
	
	private static final DateFormat dayFormat = new SimpleDateFormat("MM/dd");
	
	@Override
	public final void advanceCalendar(final Calendar calendar) {
		// For example, 10:47 floors to 10:30 and then adds 30 minutes to reach 11:00.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)/30*30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, 30);
	}

	@Override
	public final String formatTime(final Date time) {
		final StringBuilder sb = new StringBuilder();
		// Hours floor to a multiple of six and pad to two digits, so 14 gives 12:00 and 5 gives
		// 00:00.
		int i = time.getHours()/6*6;
		if (i < 10) {
			sb.append('0');
		}
		sb.append(i);
		sb.append(":00");
		return sb.toString();
	}

	@Override
	public final String formatDate(final Date time) {
		return dayFormat.format(time);
	}
}
