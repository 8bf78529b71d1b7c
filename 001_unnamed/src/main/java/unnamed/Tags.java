package unnamed;

/** Type 32: a list of records of any type. */
public final class Tags extends ItemList {
	public byte getTypeCode() {
		return 32;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
