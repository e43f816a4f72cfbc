/*
 * Keeps its own copy of a long array; toString() decodes it through StringUnpacker on every call.
 */
package app.chart;

import java.nio.charset.Charset;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class PackedString {
	static final Charset utf8 = Charset.forName("UTF8");

	final long[] words;

	public PackedString(final long[] buf) {
		words = buf.clone();
		words[0] = buf[0];
	}

	@Override
	public final String toString() {
		return (String) new StringUnpacker(this).call();
	}
}
