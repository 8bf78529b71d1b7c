package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Buffer for the stored settings records; strings as ObjectReader reads them (flag, then UTF). */
final class RecordWriter extends ByteArrayOutputStream {
    private final ValueOutputStream out = new ValueOutputStream(this);

    void writeString(String s) throws IOException {
        out.writeOptionalString(s);
    }

    byte[] getBytes() {
        return toByteArray();
    }
}
