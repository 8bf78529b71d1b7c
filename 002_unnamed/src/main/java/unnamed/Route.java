package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** A source a download reads from. */
public interface Route {
    String getUrl();

    InputStream open() throws IOException;

    /** The content type of the opened reply, or null. */
    String getType();

    void close();
}
