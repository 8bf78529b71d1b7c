package unnamed;

/** Decodes the helper's hidden strings. This stand-in decodes nothing: decode answers null. */
public final class Decoder {
	public Decoder(final String key) {
	}

	public final String decode(final String text) {
		return null;
	}
}
