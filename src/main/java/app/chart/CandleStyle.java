/*
 * Holds the stroke style for wicks, a line style and an optional gradient fill for candle bodies;
 * CandleSeries keeps one for rising and one for falling candles.
 */
package app.chart;

public final
class CandleStyle
{
    LineStyle strokeStyle;
    LineStyle fillStyle;
    FillStyle gradientStyle;

    private
    CandleStyle(LineStyle stroke, LineStyle fill)
    {
        strokeStyle   = stroke;
        fillStyle     = fill;
        gradientStyle = null;
    }

    public
    CandleStyle(LineStyle stroke, LineStyle fill, FillStyle gradient)
    {
        this(stroke, fill);

        gradientStyle = gradient;
    }
}
