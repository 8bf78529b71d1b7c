package unnamed;

/** Thrown when a buffer is too short for the data. */
public class xdle extends RuntimeException {
	public xdle(final String message) {
		super(message);
	}
}
