/*
 * Holder for a public count, a Calendar and a static instance slot that stays null until assigned.
 */
package app.chart;

import java.util.Calendar;

public final class BufferConfig {
	public static BufferConfig instance;
	private Calendar calendar = Calendar.getInstance();
	public int count;

}
