/*
 * A time and float value pair used as series data and as a search probe.
 */
package app.chart;

import org.joda.time.DateTime;

public final class ValuePoint extends TimedPoint {
	public float value = 0.0f;

	public ValuePoint(DateTime time, float value) {
		super(time);
		this.value = value;
	}

	public static ValuePoint of(DateTime time, float value) {
		return new ValuePoint(time, value);
	}

	public final int hashCode() {
		// Mixes the time's hash with the float's raw bits.
		return ((((this.time.hashCode() + 31) * 31)) + Float.floatToIntBits(this.value));
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ValuePoint valuePoint = (ValuePoint) obj;
		// Times are compared with compareTo, and Float.compare treats two NaN values as equal.
		if (valuePoint.time.compareTo(this.time) != 0) {
			return false;
		}
		if (Float.compare(valuePoint.value, this.value) != 0) {
			return false;
		}
		return true;
	}
}
