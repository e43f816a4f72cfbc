package app.chart;

import java.util.HashMap;

/**
 * toString shows the values map; instance stays null until assigned.
 */
public final class ParameterRegistry {
	public HashMap values = new HashMap();
	public static ParameterRegistry instance;

	@Override
	public final String toString() {
		return this.values.toString();
	}
}
