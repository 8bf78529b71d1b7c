package unnamed;

/** The server refused the purchase. */
public class PfsfException extends RuntimeException {
    public PfsfException(String message) {
        super(message);
    }
}
