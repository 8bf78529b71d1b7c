package unnamed;

/** Thrown when the handset is offline. */
public class OfflineException extends RuntimeException {
}
