package unnamed;

/** A connection failed or the server answered with an error status. */
public class ConnectionException extends RuntimeException {
    public ConnectionException(String message) {
        super(message);
    }
}
