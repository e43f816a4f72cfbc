/*
 * Date helpers on Joda DateTime: roundToPeriodicity moves a time onto a boundary of a
 * Periodicity2, and secondsBetween gives the signed distance between two times in seconds.
 */
package app.chart;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public final class DateMath {

	/**
	 * Most units round up to the unit, then, when the unit number is not a multiple of count, add
	 * count minus the remainder. Example, months with count 3: May gives (5 - 1) % 3 = 1, and
	 * minusMonths(1 - 3) moves two months on to July. Hours and weeks round down instead, to the
	 * hour or to Monday, so the check at the end adds period.amount seconds when time is still
	 * after the result.
	 */
	public static DateTime roundToPeriodicity(DateTime time, Periodicity2 period) {

		DateTime aligned = time;
		
		int count = (int) Math.ceil(period.count);
		
		switch (period.unit) {
		case TAPeriodicityYear:
			aligned = time.year().roundCeilingCopy();
			int i = aligned.getYear() % count;
			if (i <= 0)
				break;
			aligned = aligned.minusYears(i - count);
			break;
		case TAPeriodicityMonth:
			aligned = time.monthOfYear().roundCeilingCopy();
			i = (aligned.getMonthOfYear() - 1) % count;
			if (i <= 0)
				break;
			aligned = aligned.minusMonths(i - count);
			break;
		case TAPeriodicityDay:
			aligned = time.dayOfMonth().roundCeilingCopy();
			i = (aligned.getDayOfMonth() - 1) % count;
			if (i <= 0)
				break;
			aligned = aligned.minusDays(i - count);
			break;
		case TAPeriodicityWeek:
			aligned = time.dayOfMonth().roundFloorCopy();
			if (time.getDayOfWeek() > 1) {
				aligned = aligned.minusDays(time.getDayOfWeek() - 1);
			}
			break;
		case TAPeriodicityHour:
			aligned = time.minusMinutes(time.getMinuteOfHour()).minusSeconds(time.getSecondOfMinute()).minusMillis(time.getMillisOfSecond());
			
			i = aligned.getHourOfDay() % count;
			
			if (i <= 0)
				break;
			aligned = aligned.minusHours(i - count);
			break;
		case TAPeriodicityMinute:
			aligned = time.minuteOfHour().roundCeilingCopy();
			i = aligned.getMinuteOfHour() % count;
			if (i <= 0)
				break;
			aligned = aligned.minusMinutes(i - count);
			break;
		default:
			aligned = time.secondOfMinute().roundCeilingCopy();
			i = aligned.getSecondOfMinute() % count;
			if (i <= 0)
				break;
			aligned = aligned.minusSeconds(i - count);
		}
		
		if (time.compareTo(aligned) == 1)
			aligned = aligned.plusSeconds(period.amount);

		return aligned;
	}

	/**
	 * Returns first minus second in seconds: 90000 ms apart gives 90.0, negative when first is
	 * earlier, and NaN if either is null. The swap keeps the Interval start at or before its end.
	 */
	public static float secondsBetween(DateTime first, DateTime second) {
		float f = Float.NaN;
		if ((first != null) && (second != null))
			try {
				f = 1.0F;
				if (first.compareTo(second) < 0) {
					DateTime swap = second;
					second = first;
					first = swap;
					f = -1.0F;
				}
				long ms = new Interval(second, first).toDurationMillis();
				float s = ms / 1000.0F;
				
				return f * s;
				
			} catch (Exception e) {
				e.printStackTrace();
				return Float.NaN;
			}
		return f;
	}

}
