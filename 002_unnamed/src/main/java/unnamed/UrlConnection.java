/*
 * Opens a GET request to a fixed URL and returns the reply body, keeping the connection and stream
 * so close() can release both. open() first closes any earlier attempt, so calling it again is a
 * retry.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** An HTTP GET route; an error status becomes a ConnectionException (5xx: ServerFailureException). */
public final class UrlConnection implements Route {
    private final String url;
    private HttpConnection conn;
    private InputStream in;

    public UrlConnection(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public InputStream open() throws IOException {
        close();
        conn = ConnectionFactory.openConnection(url, null, Connector.READ, true);
        int status = conn.getResponseCode();
        // Statuses of 500 and above are checked first so they get their own exception; every other
        // status but 200 becomes a ConnectionException carrying that status.
        if (status >= 500) {
            throw new ServerFailureException(status + " " + url);
        }
        if (status != HttpConnection.HTTP_OK) {
            throw new ConnectionException(status, url);
        }
        return in = conn.openInputStream();
    }

    public String getType() {
        return conn == null ? null : conn.getType();
    }

    /**
     * Close errors are ignored, and both fields are cleared afterwards, so getType() then returns
     * null.
     */
    public void close() {
        try {
            if (in != null) in.close();
            if (conn != null) conn.close();
        } catch (IOException e) {
        }
        in = null;
        conn = null;
    }
}
