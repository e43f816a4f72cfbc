package app.chart;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetches bar history for one symbol over ConnectionLoop, or just the instrument list when no
 * symbol is given.
 */
public final class HistoryLoader extends LookupCache implements ClientListener {

	Context context = null;
	ConnectionLoop worker = null;
	
	SeriesData series = null;
	int period = -1;
	String symbol = null;
	
	/**
	 * Each round sleeps 500 ms, so initEntry waits at most 100 × 0.5 s = 50 s.
	 */
	int waitRounds = 100;
	
	public HashMap instruments = null;
	public volatile boolean loading = true;
	
	public HistoryLoader(Context incontext, String host, int port) {
		context = incontext;
		worker = new ConnectionLoop(this, host, port);
		
	}
	
	@Override
	public final void initEntry(SeriesData insource, String insymbol, int inperiod) {
		series = insource;
		period = inperiod;
		symbol = insymbol;
		
		//start the loader
		new Thread(worker).start();
		
		//wait until the data is loaded or the rounds run out
		int i = waitRounds;
		// Blocks the calling thread until onDataEnd or stopWorker clears loading, or the rounds
		// run out. The worker runs on its own thread.
		while (loading && i>0) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt is only logged and still uses up a round.
				e.printStackTrace();
			}
			i--;
		}
	}

	@Override
	public final void onLoggedIn() {
		// A null symbol means the caller only wants the instrument list, kept in instruments.
		if (symbol != null) {
			//is list ready?
			if (worker.client.instruments.keySet().contains(symbol)) {
				// An unknown symbol stops the worker at once, so initEntry returns with no bars.
				worker.client.send("*GET ALL DATA*" + symbol + "*" + period);
			}
			else {stopWorker();}
		}
		else {//request symbol list
			instruments = worker.client.instruments;
			stopWorker();
		}
	}

	@Override
	public final void onDataEnd() {
		//stop the worker thread
		worker.stop();
		
		//get the loaded data for the symbol
		Instrument instrument = (Instrument)worker.client.instruments.get(symbol);
		DataSeries2 data = instrument.getSeries(period);
		
		//price decimal places
		series.decimals = instrument.decimals;
		
		//fill data
		for (int i=0; i<data.bars.size(); i++) {
			// Bars are appended, not replaced. nextDate ends as the timestamp after the last bar.
			DataPoint point = (DataPoint)data.bars.get(i);
			Date time = point.getDate();
			double open = point.getOpen();
			double high = point.getHigh();
			double low = point.getLow();
			double close = point.getClose();
			series.barCount++;
			series.timestamps.add(time);
			series.openPrices.add(Double.valueOf(open));
			series.highPrices.add(Double.valueOf(high));
			series.lowPrices.add(Double.valueOf(low));
			series.closePrices.add(Double.valueOf(close));
			series.nextDate = series.nextTimestamp(time);
		}
		
		//no longer loading
		loading = false;
	}
	
	public final void stopWorker() {
		try {worker.stop(); loading = false;}
		catch (Exception ex) {
	        // continue
	    }
	}
}
