package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads the text lines of /exceptions; read checks its first line, the header "exceptions". */
public final class ExceptionReader {
    public void read(InputStream is) throws IOException {
        if (!"exceptions".equals(readLine(is))) {
            throw new IOException("/exceptions");
        }
    }

    /** One line without its end, or null at the end of the stream. */
    static String readLine(InputStream is) throws IOException {
        StringBuffer b = new StringBuffer();
        int c;
        while ((c = is.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return c == -1 && b.length() == 0 ? null : b.toString();
    }
}
