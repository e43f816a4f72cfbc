/*
 * Encrypts strings with the RC4 keystream and returns the result as lowercase hex. setKey must
 * succeed first: it builds the 256-entry permutation from the key and keeps a copy. encrypt
 * restores that copy before every message, so each call starts the keystream from the same state.
 * When useDeflate is set, the text is deflated before it is encrypted.
 */
package app.chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;

public final class Crypto {
	/**
	 * Only the first sixteen digits are reachable, because each index is a four-bit nibble.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
			't', 'u', 'v', 'w', 'x', 'y', 'z' };

	private int sbox[];
	private int sboxCopy[];
	Deflater deflater;
	private boolean useDeflate;

	public Crypto() {
		this((byte) 0);
	}

	private Crypto(final byte ignored) {
		deflater = new Deflater(9);
		useDeflate = false;
	}

	public final boolean setKey(final String key) {
		// Null keys, empty keys and keys over 256 chars return false and leave any earlier key in
		// place, because the arrays are replaced only after these checks.
		if (key == null || key.length()==0 || key.length()>256) {
			return false;
		}
		byte keyBytes[];
		try {
			keyBytes = key.getBytes("UTF8");
		} catch (final UnsupportedEncodingException e) {
			return false;
		}
		
		sbox = new int[256];
		sboxCopy = new int[256];

		for (int i = 0; i < 256; i++) {
			sbox[i] = i;
		}

		int t = 0;
		final int keyLen = keyBytes.length;
		int j = 0;
		for (int i = 0; i < 256; i++) {
			// Key-scheduling step: t reuses the key bytes cyclically, so a 3-byte key feeds bytes
			// 0,1,2,0,1,2,... into j.
			j = (j + (keyBytes[t] & 0xFF) + sbox[i]) & 0xFF;

			final int temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
			t = (t + 1) % keyLen;
		}

		for (int i = 0; i < 256; i++) {
			sboxCopy[i] = sbox[i];
		}

		return true;
	}

	public final String encrypt(final String plainText) {
		// Returns null until setKey has succeeded.
		if (sbox == null) {
			return null;
		}

		byte plainBytes[];
		if (useDeflate) {
			plainBytes = deflate(plainText);
		} else {
			try {
				plainBytes = plainText.getBytes("UTF8");
			} catch (final UnsupportedEncodingException e) {
				return null;
			}
		}

		for (int i = 0; i < 256; i++) {
			sbox[i] = sboxCopy[i];
		}

		final int size = plainBytes.length;
		final byte encryptedBytes[] = new byte[size];

		int i = 0;
		int j = 0;

		for (int count = 0; count < size; count++) {
			i = (i + 1) & 0xFF;
			j = (j + (sbox[i] & 0xFF)) & 0xFF;

			int temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
			// Each plaintext byte is XORed with the keystream byte at index (sbox[i] + sbox[j])
			// mod 256.
			int t = ((sbox[i] & 0xFF) + (sbox[j] & 0xFF)) & 0xFF;
			encryptedBytes[count] = (byte) (plainBytes[count] ^ sbox[t]);
		}

		final StringBuilder sb = new StringBuilder(size * 2);
		char hex[] = new char[2];
		for (i = 0; i < size; i++) {
			final byte b = encryptedBytes[i];
			// Each byte becomes two hex chars, high nibble first, so a byte of -1 has nibbles 15
			// and 15 and gives ff.
			hex[0] = HEX_DIGITS[(b & 0xF0) >> 4];
			hex[1] = HEX_DIGITS[(b & 0xF)];
			sb.append(hex);
		}
		return sb.toString();
	}

	private byte[] deflate(final String src) {
		deflater.reset();
		final int len = 256;
		boolean done = false;
		boolean finished = false;

		try {
			deflater.setInput(src.getBytes("UTF8"));
		} catch (final UnsupportedEncodingException e) {
		}
		
		deflater.finish();

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Deflates in 256-byte chunks; a chunk shorter than 256 bytes ends the loop and is taken
		// as the end of the compressed output.
		while (!done) {
			final byte[] buf = new byte[len];
			// Compress the data
			final int resultLength = deflater.deflate(buf);
			bos.write(buf, 0, resultLength);

			if (resultLength < len)
				finished = true;

			if (finished)
				done = true;
		}
		try {
			bos.flush();
			bos.close();
		} catch (final IOException e) {
		}

		return bos.toByteArray();
	}
}
