package unnamed;

/** Unsupported data version: newer than the supported one. */
public final class xusdo extends DataFormatException {
	public xusdo(int supported, int version) {
		super(version + ">" + supported);
	}
}
