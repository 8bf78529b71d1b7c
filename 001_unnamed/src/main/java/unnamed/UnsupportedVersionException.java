package unnamed;

/** Unsupported data version: newer than the supported one. */
public final class UnsupportedVersionException extends DataFormatException {
	public UnsupportedVersionException(int supported, int version) {
		super(version + ">" + supported);
	}
}
