/*
 * Callable that turns a PackedString's words into bytes and passes them to unpack(). words[0]
 * seeds a Random. Each later word is XORed with the next random long and written low byte first.
 * Trailing zero bytes are trimmed, and the buffer is zeroed after unpack returns.
 */
package app.chart;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

abstract class PackedTask implements Callable {
	final PackedString packed;

	private PackedTask(final PackedString ps) {
		this.packed = ps;
	}

	PackedTask(final PackedString ps, final byte ignored) {
		this(ps);
	}

	@Override
	public Object call() {
		final long[] words = packed.words;
		final int numWords = words.length;

		// Three words give a 16-byte buffer, because the first word serves only as the seed.
		final byte[] ebuf = new byte[8 * (numWords - 1)];

		final long seed = words[0] ^ 0;
		final Random r = new Random(seed);
		int n = 0;
		for (int i = 1; i < numWords; i++) {
			final long mask = r.nextLong();
			long v = words[i] ^ mask;
			final int end = Math.min(ebuf.length, n + 8);
			// n+8 might be beyond end of buffer
			for (; n < end; n++) {
				ebuf[n] = (byte) v;
				v >>= 8;
			}
		}
		int len = n;
		while (--n >= 0) {
			if (0 != ebuf[n]) {
				break;
			}
			len = n;
		}
		try {
			return unpack(ebuf, len);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception x) {
			throw new IllegalStateException(x);
		} finally {
			// fill with zeroes
			Arrays.fill(ebuf, 0, len, (byte) 0);
		}
	}

	abstract Object unpack(byte[] ebuf, int len);
}
