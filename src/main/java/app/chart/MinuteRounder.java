/*
 * SeriesData whose next timestamp is the start of the following minute in the default time zone,
 * e.g. 10:15:42.300 becomes 10:16:00.000.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;

public final class MinuteRounder extends SeriesData {

	private Calendar calendar;
	
	public MinuteRounder(){
		calendar = Calendar.getInstance();
	}
	
	@Override
	public final Date nextTimestamp(Date last){
		calendar.setTime(last);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
	    calendar.add(Calendar.MINUTE, 1);
		return calendar.getTime();
	}
}
