/*
 * Fixed set of indicator choices passed to addIndicator and removeIndicator.
 */
package com.mfinance.chart.library;

/**
 * The indicator kinds a chart can add; one of each kind at a time.
 */
public enum Indicator {
    /**
     * Ordinals and values() follow this declaration order, so inserting a constant shifts the
     * ordinal of every later one.
     */
    EMA10, EMA20, EMA50, EMA100, EMA150, Bollinger, PSAR, PivotPoints, SMA10, SMA20, SMA50, SMA100,
    SMA150, WMA10, WMA20, WMA50, WMA100, WMA150, Aroon, AroonOscillator, CenterOfGravity,
    ChaikinVolatility, ChandeForecastOscillator, ChandeMomentumOscillator, CommodityChannelIndex,
    CoppockCurve, DMI, DetrendedPriceOscillator, EhlerFisherTransform, ElderRayBearPower,
    ElderRayBullPower, ElderThermometer, FractalChaosBands, FractalChaosOscillator,
    GopalakrishnanRangeIndex, HighLowBands, HighMinusLow, HistoricalVolatility, IntradayMomentumIndex,
    KeltnerChannel, LinearRegressionForecast, LinearRegressionIntercept, LinearRegressionRSquared,
    LinearRegressionSlope, MACD, MACDHistogram, MassIndex, AccumulativeSwingIndex, MedianPrice,
    Momentum, MovingAverageEnvelope, PROC, PerformanceIndex, PrettyGoodOscillator, PriceOscillator,
    PrimeNumberBands, PrimeNumberOscillator, QStick, RAVI, RSI, RainbowOscillator, RandomWalkIndex,
    STARC, SchaffTrendCycle, StdDev, StochasticMomentumIndex, StochasticOscillator, SwingIndex, TRIX,
    TimeSeriesMovingAverage, TriangularMovingAverage, TrueRange, TypicalPrice, UltimateOscillator,
    VIDYAMovingAverage, VariableMovingAverage, VerticalHorizontalFilter, VolumeOscillator, Williams,
    WilliamsAccumulationDistribution, WeightedClose, WellesWilderSmoothing
}
