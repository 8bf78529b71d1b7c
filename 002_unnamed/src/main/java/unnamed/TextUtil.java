/*
 * Decodes URL-encoded text: '+' becomes a space and each %XX its byte, and the collected bytes are
 * read as UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/** URL parameter text: decodes "+" and %XX (UTF-8). */
public final class TextUtil {
    public static String normalize(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 0x80) {
                out.write(c);
            } else {
                // Any character at or above 0x80 means the text is not encoded, so the input comes
                // back unchanged.
                return s;
            }
        }
        try {
            return new String(out.toByteArray(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
