package unnamed;

/** A truncated or malformed message (002: ReadException). */
public class DataFormatException extends RuntimeException {
	public DataFormatException(String message) {
		super(message);
	}

	public DataFormatException() {
	}
}
