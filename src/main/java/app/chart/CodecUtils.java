/*
 * Static helpers turn base-36 digit arrays into longs and dates, build today's time from an HHMM
 * number and unpack ciphered login replies. decodeIndex and decodeDate both go through
 * decodeNumber, so all three accept and reject the same input. decodeFields rebuilds Crypto's key
 * stream and XORs it with the hex payload byte by byte.
 */
package app.chart;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

/**
 * The history protocol's encoding. Numbers, series ids and dates are base-36 digits (0-9, a-z, as in
 * Crypto's table), most significant first; a date counts minutes since 1970-01-01 UTC. A login
 * reply is its fields joined by '|', ciphered as Crypto does with the credential as key.
 */
public final class CodecUtils {

	/**
	 * Goes between the leading '*' and the words of the first request.
	 */
	public static String commandPrefix = "";

	/**
	 * Throws NumberFormatException for no digits or a character outside the table.
	 */
	public static long decodeNumber(char[] digits) {
		// Radix 36 parsing also accepts uppercase letters and a leading sign, and values beyond
		// the long range throw as well.
		return Long.parseLong(String.valueOf(digits), 36);
	}

	public static long decodeIndex(char[] digits) {
		return decodeNumber(digits);
	}

	public static Date decodeDate(char[] digits) {
		// Minutes times 60000 give milliseconds, so the digits "1" give one minute past the epoch.
		return new Date(decodeNumber(digits) * 60000L);
	}

	/**
	 * Today at an HHMM time, so 930 is 09:30. A negative value or one past 2359 is no time: null.
	 */
	public static Date toDate(int hhmm) {
		// Hours and minutes are checked separately: 1260 (minute 60) and 2400 give null, while
		// 2359 passes.
		if (hhmm < 0 || hhmm / 100 > 23 || hhmm % 100 > 59) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hhmm / 100);
		calendar.set(Calendar.MINUTE, hhmm % 100);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Deciphers the hex payload with the key and splits the text on '|'.
	 */
	public static String[] decodeFields(String key, String payload) {
		// Two hex digits per byte; an odd trailing digit is ignored.
		int size = payload.length() / 2;
		Crypto crypto = new Crypto();
		crypto.setKey(key);
		// Ciphering zero bytes gives the key stream itself.
		String stream = crypto.encrypt(new String(new char[size]));
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// XOR of a payload byte with its key-stream byte gives back the plain byte; a pair
			// that is not hex throws NumberFormatException.
			bytes[i] = (byte) (Integer.parseInt(payload.substring(2 * i, 2 * i + 2), 16)
					^ Integer.parseInt(stream.substring(2 * i, 2 * i + 2), 16));
		}
		// split drops trailing empty fields, so a reply ending in '|' yields one element fewer.
		return new String(bytes, StandardCharsets.UTF_8).split("\\|");
	}
}
