/*
 * Twelve presets passed to changeTimeRange; ConstantRange is the only one that is not a span of
 * time.
 */
package com.mfinance.chart.library;

/**
 * Visible time range presets, ending at the last bar. ConstantRange shows the last bars.
 */
public enum TimeRange {
    ConstantRange, OneDay, FourDay, OneWk, TwoWk, OneMth, ThreeMth, SixMth, OneYr, ThreeYr, FiveYr, EightYr
}
