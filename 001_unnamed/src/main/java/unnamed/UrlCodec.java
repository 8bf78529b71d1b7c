/*
 * Encodes text in form-urlencoded style by turning it into bytes in the given charset and writing
 * each byte as itself, a plus or a percent escape.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/** application/x-www-form-urlencoded encoding of text in a given charset. */
public final class UrlCodec {
	public static String encode(String text, String charset) throws UnsupportedEncodingException {
		byte[] b = text.getBytes(charset);
		StringBuffer sb = new StringBuffer(b.length);
		for (int i = 0; i < b.length; i++) {
			// Masking makes the byte 0..255 so that c >> 4 is a valid hex index; for example,
			// UTF-8 byte 0xC3 becomes "%C3".
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '*' || c == '_') {
				sb.append((char) c);
			} else if (c == ' ') {
				sb.append('+');
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return sb.toString();
	}
}
