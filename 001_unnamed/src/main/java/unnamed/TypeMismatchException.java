package unnamed;

/** A record's stored type code differs from the expected one. */
public final class TypeMismatchException extends RuntimeException {
	public TypeMismatchException(int expected, int found) {
		super(expected + "!=" + found);
	}
}
