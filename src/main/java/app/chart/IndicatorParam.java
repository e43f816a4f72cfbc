/*
 * Pairs a parameter name with a boxed value and a ParamType code. The public constructors pick the
 * code from the argument type. The static factories tag values whose Java type alone does not tell
 * their role, such as colors, panels and plain ints.
 */
package app.chart;

public final class IndicatorParam {
	String name;
	public Object value;

	public int type;
	public static IndicatorParam panelParam(String aName, ChartPanel value) {
		return new IndicatorParam(aName, value, ParamType.PANEL);
	}
	public static IndicatorParam intParam(String aName, int value) {
		return new IndicatorParam(aName, value, ParamType.INT);
	}
	public static IndicatorParam colorParam(String aName, int value) {
		return new IndicatorParam(aName, value, ParamType.COLOR);
	}
	public static IndicatorParam seriesParam(String aName, Series value) {
		return new IndicatorParam(aName, value, ParamType.SERIES);
	}

	public IndicatorParam(String aName, String aValue) {
		this(aName, aValue, ParamType.SYMBOL);
	}

	public IndicatorParam(String aName, int aValue) {
		this(aName, aValue, ParamType.INTEGER);
	}
	public IndicatorParam(String aName, float aValue) {
		this(aName, aValue, ParamType.FLOAT);
	}

	/**
	 * A parameter with only a name is a boolean that starts as false.
	 */
	public IndicatorParam(String aName) {
		this(aName, Boolean.FALSE, ParamType.BOOLEAN);
	}

	private IndicatorParam(String aName, Object aValue, int aType) {
		name = aName;
		value = aValue;
		type = aType;
	}
}
