package unnamed;

/** Type 7: list of tags; RecordType7 is its codec form. */
public class TagAttribute extends ItemList {
	public byte getTypeCode() {
		return 7;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
