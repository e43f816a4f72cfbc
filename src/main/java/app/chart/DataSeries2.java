/*
 * Base for bar series of one time frame: bars are kept in arrival order in a list capped at 7200
 * entries, while a map keyed by bar time rejects a second bar with the same time. Subclasses
 * supply how a Calendar steps to the next bar boundary and how bar times and dates are labelled,
 * and addBar stores those labels on each bar. useCloseTime picks the key: the offset-shifted time
 * from getTimeWithOffset, or the plain date.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DataSeries2 extends Observable {

	public Instrument owner;
	public LinkedList bars;
	private ConcurrentHashMap barsByTime;
	private int capacity = 7200;
	protected boolean useCloseTime = true;
	/**
	 * Kind codes Instrument uses to register and look up series; their values do not follow the
	 * order of the time frames.
	 */
	public static int kindNone = 0;

	public static int kindMinute = 1;
	public static int kind5Minute = 6;
	public static int kind15Minute = 7;

	public static int kindHour = 2;

	public static int kindDay = 3;
	public static int kindWeek = 4;
	public static int kindMonth = 5;

	public static int kind30Minute = 8;
	public static int kind2Hour = 9;
	public static int kind4Hour = 10;

	public boolean dirty = false;
	public boolean ready;

	public final void setUseCloseTime(boolean useCloseTime) {
		this.useCloseTime = useCloseTime;
	}

	public abstract void advanceCalendar(Calendar calendar);

	public abstract String formatTime(Date date);

	public abstract String formatDate(Date date);

	public DataSeries2() {
		this.bars = new LinkedList();
		this.barsByTime = new ConcurrentHashMap();
	}

	/**
	 * Example: with 7200 bars stored, a new one makes 7201, so the first bar leaves both the list
	 * and the map and the two stay the same size.
	 */
	public final boolean addBar(DataPoint point) {

		if (this.useCloseTime) {
			if (this.barsByTime.containsKey(Long.valueOf(point.getTimeWithOffset().getTime())))
				return false;
			this.barsByTime.put(Long.valueOf(point.getTimeWithOffset().getTime()), point);
		} else {
			if (this.barsByTime.containsKey(Long.valueOf(point.getDate().getTime())))
				return false;
			this.barsByTime.put(Long.valueOf(point.getDate().getTime()), point);
		}
		point.timeLabel = formatTime(point.getDate());
		point.dateLabel = formatDate(point.getDate());
		this.bars.addLast(point);

		// drop the oldest bar once the buffer is full
		if (this.bars.size() > this.capacity) {
			DataPoint removed = (DataPoint) this.bars.removeFirst();
			Long key = Long.valueOf(this.useCloseTime ? removed.getTimeWithOffset().getTime() : removed.getDate().getTime());
			this.barsByTime.remove(key);
		}
		return true;
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	/**
	 * Widened to public so code outside the subclass can mark the series changed before notifying
	 * observers.
	 */
	@Override
	public void setChanged() {
		super.setChanged();
	}

}
