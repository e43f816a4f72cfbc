/*
 * Holds one quote's symbol, bid and ask as text, with a time parsed from milliseconds after
 * carriage returns are removed.
 */
package app.chart;

import java.util.Date;

public final class Quote {

	public String symbol, bid, ask;
	public Date time;
	
	Quote(String insymbol, String inbid, String inask, String intime){
		symbol = insymbol;
		bid = inbid;
		ask = inask;
		time = new Date(Long.parseLong(intime.replace("\r", "")));
	}
}
