package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Returns HttpConnection objects.
 */
public final class ConnectionFactory
{
    private static ConnectionManager instance = null;
    
    /**
     * Opens an http connection to the specified url.
     *
     * @param url    The connection url.
     * @param data   Not used.
     * @param mode   The access mode passed to Connector.open.
     * @param isHttp Not used.
     *
     * @return The HttpConnection object, given the url and access mode.
     */
    public static HttpConnection openConnection(String url, String data, int mode, boolean isHttp)
    {
        try
        {
            try
            {
                // The third argument asks Connector.open to throw on timeouts.
                return (HttpConnection) Connector.open(url, mode, true);
            }
            catch (ConnectionNotFoundException e)
            {
                // ConnectionNotFoundException is reported as NoConnectionException carrying the url.
                throw new NoConnectionException(url);
            }
        }
        catch (Throwable thrown)
        {
            // Any other throwable passes through unchanged, including checked ones; rethrow never
            // returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given exception unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T erases to Throwable, so this cast is never checked at run time.
        throw (T) thrown;
    }
}
