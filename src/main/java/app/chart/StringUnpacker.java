/*
 * PackedTask that decodes the trimmed bytes as UTF-8 into a String.
 */
package app.chart;

final class StringUnpacker extends PackedTask {
	final PackedString source;

	StringUnpacker(final PackedString ps) {
		super(ps, (byte) 0);
		source = ps;
	}

	@Override
	final Object unpack(final byte[] buf, final int len) {
		return new String(buf, 0, len, PackedString.utf8);
	}
}
