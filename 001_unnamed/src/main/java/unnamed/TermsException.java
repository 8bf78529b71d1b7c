package unnamed;

/**
 * Thrown when the terms have not been accepted.
 */
public final class TermsException extends RequestRefusedException {
}
