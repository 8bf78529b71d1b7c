package unnamed;

/** Type 24: list of secondary section; RecordType24 is its codec form. */
public class SecondarySection extends ItemList {
	public byte getTypeCode() {
		return 24;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
