package unnamed;

/** Thrown when the server refuses a request. */
public class RequestRefusedException extends RuntimeException {
}
