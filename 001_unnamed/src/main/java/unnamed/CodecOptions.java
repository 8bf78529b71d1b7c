package unnamed;

/** The header's body wrapper for a mode without a key: data passes through. */
public final class CodecOptions extends CryptoBase {
	public CodecOptions(final byte mode) {
	}
}
