package unnamed;

/** Thrown when no connection can be made to a URL. */
public class NoConnectionException extends javax.microedition.io.ConnectionNotFoundException {
	public NoConnectionException(final String url) {
		super(url);
	}
}
