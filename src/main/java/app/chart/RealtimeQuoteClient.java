/*
 * Streams quotes over a non-blocking naga socket: run opens the connection and keeps selecting
 * until connectionBroken clears connected. On open a login line is sent, and each received packet
 * is split into newline-terminated lines that are turned into Quote objects and handed to the
 * listener when they match the subscribed symbol.
 */
package app.chart;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import naga.NIOService;
import naga.NIOSocket;
import naga.SocketObserver;

public final class RealtimeQuoteClient implements Runnable, SocketObserver {

	NIOService service;
	public NIOSocket socket;
	String host;
	int port;
	String serviceName = "RealTimePriceService";
	boolean connected = false;

	public QuoteListener listener;
	public String symbol = "";
	public boolean subscribed = false;
	
	/**
	 * Text after the last newline of a packet is kept here and prefixed to the next packet, e.g.
	 * "A\nB" then "C\n" yields lines A and BC.
	 */
	String pending = "";	
	
	public RealtimeQuoteClient(String inhost, int inport){
		host = inhost;
		port = inport;
		try {
			service = new NIOService();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public final void connectionBroken(NIOSocket incsocket, Exception exception){
		connected = false;
	}
	
	public final void connectionOpened(NIOSocket incsocket){
		//send login command
		Calendar cal;
		cal = Calendar.getInstance();
		// Adding the time-zone offset in minutes shifts the local time so its fields read as UTC
		// before the key is built.
		cal.add(Calendar.MINUTE, cal.getTime().getTimezoneOffset());
		Date mainBirthDate = cal.getTime();
		String keyCode = AccessKey.create("www.pricefeed.example", mainBirthDate, mainBirthDate);
		String command = "*LOGIN*" + keyCode + "*\n";
		socket.write(command.getBytes(), command);
	}
	
	public final void packetReceived(NIOSocket socket, byte[] packet) {
		//check for price update
		String newData = new String(packet);
		newData = pending + newData;
		pending = "";
		
		boolean incomplete = !newData.endsWith("\n");
		// split drops trailing empty strings, so a packet ending in a newline yields no empty last
		// line.
		final String lines[] = newData.split("\n");
		
		for (int i=0; i<lines.length; i++) {
			String line = lines[i];
			if (incomplete && i==lines.length-1) {pending+=line;}
			else {
				final String[] params = line.split(" \\| ");
				// Fields are split on " | ". A second field starting with "*" is a command reply,
				// not a quote, and a line without fields 1 to 4 is skipped.
				if (params.length>4 && !params[1].startsWith("*")) {
					// Field 4 must be a millisecond count, or the Quote constructor throws
					// NumberFormatException.
					final Quote quote = new Quote(params[1], params[2], params[3], params[4]);
					if (subscribed && listener!=null && symbol.equals(quote.symbol)) {
						listener.onQuote(quote);
					}
				}
			}
		}
	}
	
	public final void packetSent(NIOSocket incsocket, Object tag){}

	@Override
	public final void run(){
		try {
			//try to connect to the remote server
			socket = service.openSocket(host, port);
			connected = true;
			socket.listen(this);
			while(connected) {
				service.selectBlocking();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
