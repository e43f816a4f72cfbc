package app.chart;

public final class PriceScale
{

    public PriceScale()
	{
		padding = 1;
	}

	public double maxValue, minValue;
	public String labels[];
	
    public ChartNode node;
	public int labelPositions[];
	public int padding;
	
	// Maps a price to a vertical pixel position; the maximum lands at the top of the area.
	public final int valueToPixel(double aValue)
	{
		RangePair p = node.parent.properties;
		
		double ratio = (maxValue - aValue) / (maxValue - minValue);
		// Padding is taken off both ends: length 202, padding 1 and ratio 0.5 land at start plus
		// 101.
		return (int)Math.round(p.secondStart + padding + (p.secondLength - 2 * padding) * ratio);
	}
}
