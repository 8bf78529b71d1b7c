package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the resource files (/resources-init.dat, /resources.dat, /resources-od.dat) without reading ahead, so
 * the fonts after them can be read from the same stream. A value is a 4-byte big-endian int.
 */
public final class ResourceInputStream {
    private final DataInputStream in;

    public ResourceInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readValue() throws IOException {
        return in.readInt();
    }

    public void read(byte[] b) throws IOException {
        in.readFully(b);
    }

    public void skip(int n) throws IOException {
        in.skipBytes(n);
    }

    public void close() throws IOException {
        in.close();
    }
}
