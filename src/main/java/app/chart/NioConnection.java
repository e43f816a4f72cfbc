/*
 * Non-blocking TCP connection registered with a Selector that exchanges CRLF-terminated text
 * lines. read() drains the channel and splits the bytes into lines held in a LineBuffer, which
 * hasLine and readLine consume. Outgoing lines wait in outQueue. A write the socket cannot finish
 * is kept as pendingWrite, which stops writing and sets OP_WRITE interest. flush() then resumes
 * writing in order.
 */
package app.chart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.LinkedList;

public final class NioConnection extends ChannelHandler {

	private static String EMPTY_STRING = "";
	private static String lineDelimiter = "\r\n";

	protected SocketChannel socketChannel;
	protected SelectionKey selectionKey;
	public ByteBuffer pendingWrite;
	
	public ByteBuffer readBuffer;
	public byte[] readArray;	
	private boolean writable;
	private boolean closed;
	
	private LinkedList outQueue = new LinkedList();
	private LineBuffer lineBuffer;
	private InetSocketAddress address;

	public NioConnection(final InetSocketAddress address, final Selector selector) {
		closed = false;
		lineBuffer = new LineBuffer();

		readBuffer = ByteBuffer.allocate(16384);

		readBuffer.position(readBuffer.limit());
		readArray = readBuffer.array();
		this.address = address;
		try {
			socketChannel = SocketChannel.open(address);
			// A linger timeout of zero makes close() reset the connection rather than shut it down
			// gracefully, discarding unsent data.
			socketChannel.socket().setSoLinger(true, 0);
			socketChannel.configureBlocking(false);
			socketChannel.socket().setKeepAlive(true);
			// The key carries this object as its attachment, and wakeup() returns a selector
			// blocked in select() so it picks up the registration.
			selectionKey = socketChannel.register(selector, SelectionKey.OP_READ, this);
			selector.wakeup();
		} catch (final IOException e1) {
			e1.printStackTrace();
		} catch (final Exception e) {
		}
	}

	@Override
	public final int read() throws IOException {
		writable = false;
		// Returns the byte count, 0 when nothing is available, or -1 at end of stream, as
		// SocketChannel.read does.
		final int i = socketChannel.read(readBuffer);
		if (i>0) {
			try {
				// split the received bytes into lines
				final LineBuffer buff = this.lineBuffer;
				final byte[] data = this.readArray;
				final int buffend = readBuffer.position();
				for (int z=0; z<buffend; z++) {
					final int c = data[z];
					// LF ends a line and CR is dropped, so CRLF and bare LF both work, and empty
					// lines are never queued. Bytes of a line whose LF has not yet arrived stay in
					// chars for the next read.
					if (c==10) {
						if (buff.length>0) {
							final String line = new String(buff.chars, 0, buff.length);
							buff.lines.add(line);
							buff.ready = true;
						}
						buff.length = 0;
					} else if (c!=13) {
						if (buff.length >= buff.chars.length) {
							buff.chars = Arrays.copyOf(buff.chars, buff.chars.length * 2);
						}
						// Each byte is stored as one char with no charset decoding; the array
						// doubles, for example from 16384 to 32768, when a line fills it.
						buff.chars[buff.length++] = (char)c;
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		// Clearing readies the whole buffer for the next read; a line that spans two reads is kept
		// in the LineBuffer.
		readBuffer.clear();
		return i;
	}

	/**
	 * read() has already split the bytes into lines; nothing is left to do.
	 */
	@Override
	public final void process() {
	}

	@Override
	public final void flush() throws IOException {
		// Drops write interest first; writeBuffer sets it again if the socket still cannot take
		// everything.
		selectionKey.interestOps(SelectionKey.OP_READ);
		writable = true;

		// The leftover buffer goes out before any queued line, which keeps the byte order.
		if (pendingWrite!=null) {
			writeBuffer(pendingWrite);
		}
		flushQueue();
	}

	@Override
	public final boolean hasLine() {
		return lineBuffer.hasLines();
	}

	@Override
	public final String readLine() {
		final LineBuffer buff = lineBuffer;
		if (buff.hasLines()) {
			final String line = (String)buff.lines.removeFirst();
			if (buff.lines.size()==0) {
				buff.ready = false;
			}
			return line;
		}
		// Returns an empty string when no line is waiting, so callers need hasLine to tell that
		// apart from real data.
		return LineBuffer.EMPTY_STRING;
	}

	private void enqueue(final String str) {
		try {
			selectionKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			outQueue.addLast(str);
			flushQueue();
		} catch (IOException e) {
		}
	}

	@Override
	public final void writeLine(final String stream) {
		final StringBuffer sb = new StringBuffer();
		sb.append(stream);
		// Adds CRLF only when it is missing, so PING and PING followed by CRLF send the same
		// bytes.
		if (!stream.endsWith(lineDelimiter)) {
			sb.append(lineDelimiter);
		}
		
		enqueue(sb.toString());
	}

	private void flushQueue() throws IOException {		
		// Stops as soon as a partial write clears writable, which leaves the rest queued; lines
		// use the platform default charset.
		while (writable && outQueue.size()>0) {
			String elem = null;
			try {
				elem = (String)outQueue.removeFirst();
			} catch (final Exception e) {
			}
			if (elem!=null) {
				final ByteBuffer buf = ByteBuffer.wrap(elem.getBytes());
				writeBuffer(buf);
			}
		}
	}

	private void writeBuffer(final ByteBuffer bb) throws IOException {
		if (this.closed) {
			// Writing after close() raises this IOException, which enqueue swallows and flush
			// passes to its caller.
			throw new IOException("socket is closed");
		}
		
		final SocketChannel channel = socketChannel;
		if (channel.isOpen()) {
			if (bb.hasRemaining()) {
				try {
					channel.write(bb);
				} catch (final Exception e) {
				}
			}
			
			// On a partial write the buffer is kept as pendingWrite, writing stops, and OP_WRITE
			// interest stays set until flush() resumes.
			if (bb.hasRemaining()) {
				writable = false;
				selectionKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				pendingWrite = bb;
				return;
			}
			
			pendingWrite = null;
		}
	}

	@Override
	public final void close() {
		try {
			// Discards unsent lines and buffered input, then shuts down each direction, ignoring
			// errors so the channel still gets closed and the selector is woken to process the
			// cancelled key.
			outQueue.clear();
			final LineBuffer buff = this.lineBuffer;
			buff.length = 0;
			buff.lines.clear();
			try {
				socketChannel.socket().shutdownInput();
			} catch (final Exception e) {
			}
			
			try {
				socketChannel.socket().shutdownOutput();
			} catch (final Exception e) {
			}
			
			selectionKey.cancel();
			socketChannel.close();
			closed = true;
			selectionKey.selector().wakeup();
		} catch (IOException e) {
		}		
	}

	@Override
	public final Socket getSocket() {
		return socketChannel.socket();
	}
	
	@Override
	public final String toString() {
		final Socket sock = socketChannel.socket();
		return sock.toString();
	}
	
    @Override
    protected final void finalize() {
        close();
    }
}
