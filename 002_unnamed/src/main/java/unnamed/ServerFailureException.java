package unnamed;

/** The server failed (5xx). */
public class ServerFailureException extends RuntimeException {
    public ServerFailureException(String message) {
        super(message);
    }
}
