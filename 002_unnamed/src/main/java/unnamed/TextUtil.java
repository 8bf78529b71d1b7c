package unnamed;

import java.io.ByteArrayOutputStream;

/** URL parameter text: decodes ("+" and %XX, UTF-8) and encodes. */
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
                return s;
            }
        }
        try {
            return new String(out.toByteArray(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String encode(String s) {
        StringBuffer b = new StringBuffer();
        try {
            byte[] bytes = s.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i] & 0xff;
                if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '.' || c == '_') {
                    b.append((char) c);
                } else {
                    b.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
        }
        return b.toString();
    }
}
