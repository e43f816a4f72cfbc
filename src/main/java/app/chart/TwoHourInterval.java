/*
 * Two-hour interval: advances a calendar to the next even-hour boundary, labels times as
 * eight-hour blocks and labels dates as month/day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TwoHourInterval extends DataSeries2 {
	
	private static final DateFormat dayFormat = new SimpleDateFormat("MM/dd");
	
	@Override
	public final void advanceCalendar(final Calendar calendar) {
		// For example, 13:40 floors to 12:00 and then adds two hours to reach 14:00.
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)/2*2);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.HOUR_OF_DAY, 2);
	}

	@Override
	public final String formatTime(final Date time) {
		final StringBuilder sb = new StringBuilder();
		// Hours floor to a multiple of eight and pad to two digits, so 15 gives 08:00 and 17 gives
		// 16:00.
		int i = time.getHours()/8*8;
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
