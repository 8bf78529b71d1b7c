package unnamed;

/** The account's usage is not allowed (limit reached). */
public class UsageException extends RuntimeException {
    public UsageException(String message) {
        super(message);
    }
}
