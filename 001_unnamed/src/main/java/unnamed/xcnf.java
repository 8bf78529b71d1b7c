package unnamed;

/** Thrown when no connection can be made to a URL. */
public class xcnf extends javax.microedition.io.ConnectionNotFoundException {
	public xcnf(final String url) {
		super(url);
	}
}
