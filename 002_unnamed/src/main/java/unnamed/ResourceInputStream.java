package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the resource files without reading ahead, so the fonts after them can be read from the same stream.
 * A value is a 4-byte big-endian int. /resources-init.dat and /resources.dat: metric count M, region count R,
 * image count N; M metrics; R x (3 values); N x (length, PNG bytes; length 0 = blank 1x1 image); a type code,
 * and if it is 3 three BitmapFont blobs. /resources-od.dat: 2 values, count, then count x (length, PNG bytes).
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
