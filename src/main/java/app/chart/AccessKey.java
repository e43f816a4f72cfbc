/*
 * Joins the site and both dates' epoch milliseconds with '|', then writes each UTF-8 byte as two
 * hex digits, so the key is twice as long as the joined text's byte count.
 */
package app.chart;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The quote server's login key: the site and both times in epoch milliseconds, joined by '|' and
 * written as lowercase hex, so the key holds no '*' and no line break.
 */
public final class AccessKey {

	public static String create(String site, Date start, Date end) {
		byte[] bytes = (site + "|" + start.getTime() + "|" + end.getTime()).getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift keeps a negative byte's high nibble within 0 to f.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
