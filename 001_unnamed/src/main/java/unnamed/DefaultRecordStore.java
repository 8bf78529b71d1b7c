package unnamed;

/** Store of the given kind. */
public final class DefaultRecordStore implements RecordStore {
	private byte kind;

	public DefaultRecordStore(byte kind) {
		this.kind = kind;
	}
}
