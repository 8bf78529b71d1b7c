package unnamed;

/** Thrown when a pipe is not connected or closed. */
public class PipeException extends java.io.IOException {
	public PipeException(final String message) {
		super(message);
	}
}
