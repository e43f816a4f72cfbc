/*
 * Callback RealtimeQuoteClient invokes with each quote for its subscribed symbol.
 */
package app.chart;

public interface QuoteListener {
	public void onQuote(Quote quote);
}
