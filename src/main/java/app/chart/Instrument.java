/*
 * Describes one traded instrument: its session hours, decimals and offset, and one bar series for
 * each of ten time frames. The constructor normalizes the session and break times, then builds the
 * series, registers each under its kind code and sets this instrument as its owner along with the
 * close-alignment flag. Series such as the daily one read getStartHour and getStartMinute through
 * that owner link. Observers receive lastEvent each time setChanged is called.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public final class Instrument extends Observable {
	public DataEvent lastEvent;
	public HashMap slices = new HashMap();
	public int dayCount;
	private String name;
	private boolean closeAligned;
	private HashMap handlers = new HashMap();
	private ArrayList handlerList = new ArrayList();

	public int periodSeconds;
	protected boolean extendedHours = false;
	protected int decimals = -1;
	protected int offset = -1;
	protected int startTime = -1;
	protected int endTime = -1;
	protected int breakStart = -1;
	protected int breakEnd = -1;
	public boolean enabled;
	public int index;
	public HashMap fields;

	/**
	 * Times are HHMM integers, so 930 means 09:30 and getStartHour and getStartMinute split them
	 * by 100. An end at or before the start means the session runs past midnight, so 2400 is added
	 * and extendedHours is set; a break before the start moves to the next day the same way.
	 * Example: start 2100 and end 500 give end 2900, and a break from 100 to 200 becomes 2500 to
	 * 2600 and is kept because 2100 < 2500 < 2600 < 2900.
	 */
	public Instrument(String name, int decimals, int offset, int startTime, int endTime, int breakStart, int breakEnd, boolean closeAligned, int periodSeconds) {
		this.name = name;
		this.periodSeconds = periodSeconds;
		this.closeAligned = closeAligned;
		this.decimals = decimals;
		this.offset = offset;
		Date startDate = CodecUtils.toDate(startTime);
		Date breakStartDate = CodecUtils.toDate(breakStart);
		Date breakEndDate = CodecUtils.toDate(breakEnd);
		// When CodecUtils.toDate gives null for startTime, the session covers the whole day, 0 to
		// 2400, with no break.
		if (startDate != null) {
			this.startTime = startTime;
			this.endTime = endTime;
			if (this.endTime <= this.startTime) {
				this.endTime += 2400;
				this.extendedHours = true;
			}
			if ((breakStartDate != null) && (breakEndDate != null)) {
				this.breakStart = breakStart;
				this.breakEnd = breakEnd;
				if (this.breakStart < this.startTime) {
					this.breakStart += 2400;
					this.extendedHours = true;
				}
				if (this.breakEnd < this.breakStart)
					this.breakEnd += 2400;
				// A break that does not lie strictly inside the session is dropped.
				if ((this.startTime >= this.breakStart) || (this.breakStart >= this.breakEnd) || (this.breakEnd >= this.endTime)) {
					this.breakStart = -1;
					this.breakEnd = -1;
				}
			} else {
				this.breakStart = -1;
				this.breakEnd = -1;
			}
		} else {
			this.startTime = 0;
			this.endTime = 2400;
			this.breakStart = -1;
			this.breakEnd = -1;
		}
		// handlers maps each kind code to its series for getSeries, and handlerList holds the same
		// ten series in creation order for the loop below.
		MinutePeriod minutePeriod = new MinutePeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kindMinute), minutePeriod);
		this.handlerList.add(minutePeriod);
		FiveMinutePeriod fiveMinutePeriod = new FiveMinutePeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kind5Minute), fiveMinutePeriod);
		this.handlerList.add(fiveMinutePeriod);
		QuarterHourPeriod quarterHourPeriod = new QuarterHourPeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kind15Minute), quarterHourPeriod);
		this.handlerList.add(quarterHourPeriod);
		ThirtyMinuteInterval thirtyMinuteInterval = new ThirtyMinuteInterval();
		this.handlers.put(Integer.valueOf(DataSeries2.kind30Minute), thirtyMinuteInterval);
		this.handlerList.add(thirtyMinuteInterval);
		HourlyPeriod hourlyPeriod = new HourlyPeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kindHour), hourlyPeriod);
		this.handlerList.add(hourlyPeriod);
		TwoHourInterval twoHourInterval = new TwoHourInterval();
		this.handlers.put(Integer.valueOf(DataSeries2.kind2Hour), twoHourInterval);
		this.handlerList.add(twoHourInterval);
		FourHourPeriod fourHourPeriod = new FourHourPeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kind4Hour), fourHourPeriod);
		this.handlerList.add(fourHourPeriod);
		DailyPeriod dailyPeriod = new DailyPeriod();
		this.handlers.put(Integer.valueOf(DataSeries2.kindDay), dailyPeriod);
		this.handlerList.add(dailyPeriod);
		WeekInterval weekInterval = new WeekInterval();
		this.handlers.put(Integer.valueOf(DataSeries2.kindWeek), weekInterval);
		this.handlerList.add(weekInterval);
		MonthInterval monthInterval = new MonthInterval();
		this.handlers.put(Integer.valueOf(DataSeries2.kindMonth), monthInterval);
		this.handlerList.add(monthInterval);
		// Every series gets this instrument as owner and the same close-time rule, which decides
		// the duplicate key in addBar.
		Iterator iterator = this.handlerList.iterator();
		while (iterator.hasNext()) {
			DataSeries2 series = (DataSeries2) iterator.next();
			series.owner = this;
			series.setUseCloseTime(this.closeAligned);
		}
	}

	public final int getStartHour() {
		return this.startTime / 100;
	}

	public final int getStartMinute() {
		return this.startTime % 100;
	}

	/**
	 * Returns null for a kind code without a series, such as kindNone.
	 */
	public final DataSeries2 getSeries(int kind) {
		return (DataSeries2) this.handlers.get(Integer.valueOf(kind));
	}

	/**
	 * Notifies observers with lastEvent at once, and notifyObservers clears the changed flag again
	 * afterwards.
	 */
	@Override
	public final void setChanged() {
		super.setChanged();
		notifyObservers(lastEvent);
	}

	@Override
	public final void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	@Override
	public final void clearChanged() {
		super.clearChanged();
	}

}
