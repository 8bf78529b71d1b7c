package unnamed;

/**
 * The helper's hidden keys. This stand-in holds none (the code hides these strings), so every
 * lookup answers null.
 */
public final class Configuration {
	public static String decoderKey;
	public static String configKey;
	public static String registrationKey;
	public static String registrationSuffix;

	public static String getValue(final String key) {
		return null;
	}

	public static String derive(final String key) {
		return null;
	}

	public final void init() {
	}

	public final void refresh() {
	}
}
