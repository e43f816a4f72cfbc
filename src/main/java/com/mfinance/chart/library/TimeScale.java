/*
 * The codes are not contiguous: FourHour has 10 and FiveMinute has 6, so a constant's ordinal and
 * its code differ.
 */
package com.mfinance.chart.library;

/**
 * Bar period of a series. The code is the period code the history server and the chart use.
 */
public enum TimeScale {
    Minute(1), Hourly(2), Daily(3), Weekly(4), Monthly(5), FiveMinute(6), FourHour(10);

    private final int value;

    TimeScale(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }
}
