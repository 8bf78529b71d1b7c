package unnamed;

/** Thrown when a buffer is too short for the data. */
public class DataLengthException extends RuntimeException {
	public DataLengthException(final String message) {
		super(message);
	}
}
