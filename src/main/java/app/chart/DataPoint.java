/*
 * Base bar with a start and an end date, ordered by its start date. The offset methods convert
 * between a date and that date shifted by the local zone offset, using one Calendar shared by
 * every instance of every subclass.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;

public abstract class DataPoint implements Comparable {
	protected boolean valid = false;
	protected Date date;
	protected Date endDate;
	private static Calendar cal = Calendar.getInstance();
	
	String timeLabel = "";
	String dateLabel = "";

	/**
	 * getTimezoneOffset gives minutes behind UTC, so at UTC+2 it is -120 and the stored date moves
	 * 120 minutes forward; getTimeWithOffset adds the offset back.
	 */
	public final void setTimeWithOffset(Date date) {

		cal.setTime(date);
		
		cal.add(Calendar.MINUTE, -cal.getTime().getTimezoneOffset());
		
		this.date = cal.getTime();
	}

	public final Date getTimeWithOffset() {
		cal.setTime(this.date);
		cal.add(Calendar.MINUTE, this.date.getTimezoneOffset());
		return cal.getTime();
	}

	/**
	 * Also resets endDate, so setEndDate must come afterwards to give a different end.
	 */
	public final void setDate(Date date) {
		this.date = date;
		this.endDate = date;
	}

	public final void setEndDate(Date date) {
		this.endDate = date;
	}

	public final Date getDate() {
		return this.date;
	}

	public abstract double getOpen();

	public abstract double getHigh();

	public abstract double getLow();

	public abstract double getClose();

	public int compareByDate(DataPoint other) {
		long time = date.getTime();
		long otherTime = other.date.getTime();
		if (time < otherTime)
			return -1;
		if (time > otherTime)
			return 1;
		return 0;
	}

	/**
	 * Throws ClassCastException for anything that is not a DataPoint.
	 */
	@Override
	public int compareTo(Object another) {
		DataPoint other = (DataPoint) another;

		return compareByDate(other);
		
	}
}
