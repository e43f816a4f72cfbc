package app.chart;

public final class PriceScale
{

    public PriceScale()
	{
		padding = 1;
	}

	public double maximum, minimum;
	public String labels[];
	
    public ChartNode layout;
	public int gridLines[];
	public int padding;
	
	// Maps a price to a vertical pixel position; the maximum lands at the top of the area.
	public final int valueToPixel(double aValue)
	{
		RangePair p = layout.frame.bounds;
		
		double ratio = (maximum - aValue) / (maximum - minimum);
		// Padding is taken off both ends: length 202, padding 1 and ratio 0.5 land at start plus
		// 101.
		return (int)Math.round(p.secondStart + padding + (p.secondLength - 2 * padding) * ratio);
	}
}
