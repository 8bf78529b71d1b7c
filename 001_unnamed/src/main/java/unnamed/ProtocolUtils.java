package unnamed;

/** Holds the registered handler registry and reads URL query parameters. */
public final class ProtocolUtils {
	private static HandlerRegistry registry;

	public static void register(final HandlerRegistry handlers) {
		registry = handlers;
	}

	/** The raw value of name in the query of url ("a?x=1&y=2"), or null. */
	public static String getParameter(final String url, final String name) {
		int start = url.indexOf('?');
		while (start != -1) {
			final int end = url.indexOf('&', start + 1);
			final String pair = url.substring(start + 1, end == -1 ? url.length() : end);
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
			start = end;
		}
		return null;
	}
}
