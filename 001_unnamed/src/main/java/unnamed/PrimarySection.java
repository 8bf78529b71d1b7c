package unnamed;

/** Type 16: list of primary section; RecordType16 is its codec form. */
public class PrimarySection extends ItemList {
	public byte getTypeCode() {
		return 16;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
