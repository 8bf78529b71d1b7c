package unnamed;

/** Type 28: list of detail section; RecordType28 is its codec form. */
public class DetailSection extends ItemList {
	public byte getTypeCode() {
		return 28;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
