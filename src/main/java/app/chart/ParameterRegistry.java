package app.chart;

import java.util.HashMap;

/**
 * toString shows the entries map; instance stays null until assigned.
 */
public final class ParameterRegistry {
	public HashMap entries = new HashMap();
	public static ParameterRegistry instance;

	@Override
	public final String toString() {
		return this.entries.toString();
	}
}
