package unnamed;

/** Thrown when a pipe is not connected or closed. */
public class xconn extends java.io.IOException {
	public xconn(final String message) {
		super(message);
	}
}
