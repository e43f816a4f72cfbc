/*
 * Holds open, high, low and close series for a bar-type chart series and leaves drawing to
 * subclasses. The value range spans the lowest low to the highest high over the data's index
 * range. Drawing starts from a valid close index, and the data columns are listed as open, high,
 * low, close.
 */
package app.chart;

import android.graphics.Canvas;

import java.util.ArrayList;

public
class OhlcSeries
    extends BaseSeries
{
    /*
     * Open, high, low and close value series.
     */
    protected Series open;
    protected Series high;
    protected Series low;
    protected Series close;
    
    public
    OhlcSeries(Series _open, Series _high, Series _low, Series _close, Series _data)
    {
        super(_data);

        open  = _open;
        high  = _high;
        low   = _low;
        close = _close;
    }

    /*--------- Base Class Overrides -------------------------------------*/

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public final Range computeRange() {
        IndexRange indexRange;
        Range      lowRange;
        Range      highRange;
        Range      result;

        indexRange = getData().indexRange();
        lowRange   = low.valueRange(indexRange);
        highRange  = high.valueRange(indexRange);
        
        // Validity is taken from the low series alone: a NaN maximum there marks the whole range
        // invalid.
        result = new Range(lowRange.min, highRange.max,
                           !Double.isNaN(lowRange.max));
        return result;
    }
    
    /*--------- BaseSeries Overrides ------------------------------------*/

    /**
     * Returns the index to start drawing from, based on the close series.
     */
    @Override
    public final int getLastValidIndex()
    {
        return super.findValidIndex(close);
    }

    @Override
    public final ArrayList getDataColumns() {
        ArrayList list;

        list = new ArrayList<Series>();
        list.add(open);
        list.add(high);
        list.add(low);
        list.add(close);

        return list;
    }

}
