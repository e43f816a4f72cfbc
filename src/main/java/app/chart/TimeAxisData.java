/*
 * Holds layout values for a time axis and turns a list of dates into display strings using the
 * chart's date format.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class TimeAxisData {
    public ChartData chart;
    public int labelY;
    public int top;
    public int right;
    public int visibleX;
    public int left;
    public int visibleWidth;
    public String labels[];
    public ArrayList formattedDates;

    public final void setDates(ArrayList dates) {
        if (formattedDates != null)
            formattedDates.clear();

        // The old list is emptied and then replaced, so any holder of the old list sees it empty.
        // Every element of dates must be a Date.
        formattedDates = new ArrayList();

        Iterator iterator = dates.iterator();
        while (iterator.hasNext()) {
            Date date = (Date) iterator.next();
            formattedDates.add(chart.dateFormat.format(date));
        }
    }
}
