package app.chart;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Map;

/**
 * Series drawn from a single value series, optionally backed by
 * open/high/low/close series.
 */
public
class SingleSeries
    extends BaseSeries
{
    protected Series series;

    /*
     * Optional OHLC series. When they are set, <code>series</code> is
     * the close value series.
     */
    protected Series open;
    protected Series high;
    protected Series low;
    protected Series close;


    public
    SingleSeries(Map map)
    {
        // Missing keys leave those columns null. Close serves as both the value series and the
        // data series.
        this((Series)map.get(".open"),
             (Series)map.get(".high"),
             (Series)map.get(".low"),
             (Series)map.get(".close"),
             (Series)map.get(".close"));
    }

    private
    SingleSeries(Series open, Series high, Series low, Series close, Series data)
    {
        super(data);

        this.open     = open;
        this.high     = high;
        this.low      = low;
        this.close    = close;
        // series aliases close, so both change together only through this constructor.
        this.series   = close;
    }

    public
    SingleSeries(Series _series, Series _data)
    {
        super(_data);

        // The OHLC fields stay null with this constructor.
        series = _series;
    }

    /*---------------- Public API ---------------------------------*/

    public final Series getSeries() {
        return series;
    }
        
    /*---------------- Base Class Overrides --------------------------*/

    /**
     * Draws the series on the canvas.
     *
     * @param canvas the canvas to paint this series on.
     */
    @Override
    public
    void draw(Canvas canvas) {
    }

    @Override
    public
    Range computeRange() {
        IndexRange indexRange;
        Range      range;

        indexRange = getData().indexRange();
        // The range comes from series alone over the data index range, even when OHLC columns are
        // set.
        range      = series.valueRange(indexRange);

        return range;
    }

    /*--------------- BaseSeries Overrides --------------------------*/

    @Override
    public final
    int getLastValidIndex() {
        return super.findValidIndex(series);
    }

    @Override
    public final
    ArrayList getDataColumns()
    {
        ArrayList  dataColumns;
        
        dataColumns = new ArrayList();
        // Whether open is set decides the shape: four OHLC columns, else the single series.
        if (this.open != null) {
            dataColumns.add(this.open);
            dataColumns.add(this.high);
            dataColumns.add(this.low);
            dataColumns.add(this.close);
        } else {
            dataColumns.add(this.series);
        }
        return dataColumns;
    }

}
