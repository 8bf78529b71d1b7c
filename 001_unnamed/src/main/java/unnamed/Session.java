package unnamed;

/** The helper's session; it holds nothing yet. */
public final class Session {
	public Session(final boolean active) {
	}
}
