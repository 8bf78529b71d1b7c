package unnamed;

/** The server asks for the fallback screen. */
public class FallbackException extends RuntimeException {
    public FallbackException(String message) {
        super(message);
    }
}
