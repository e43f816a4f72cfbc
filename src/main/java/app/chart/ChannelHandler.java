/*
 * Contract for a line-oriented socket connection: writeLine and flush send lines, read, hasLine
 * and readLine take received lines, and close and getSocket manage the underlying socket.
 */
package app.chart;

import java.io.IOException;
import java.net.Socket;

public abstract class ChannelHandler {

	protected static String lineSeparator = "\r\n";
	protected static String emptyString = "";

	public abstract String readLine();

	public abstract boolean hasLine();

	public abstract int read() throws IOException;

	public abstract void process();

	public abstract void writeLine(String output);

	public abstract void close();

	public abstract void flush() throws IOException;

	public abstract Socket getSocket();

	@Override
	protected abstract void finalize();
}
