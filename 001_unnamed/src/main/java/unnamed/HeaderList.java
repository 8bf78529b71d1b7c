package unnamed;

/** Type 6: list of header entries; RecordType6 is its codec form. */
public class HeaderList extends ItemList {
	public byte getTypeCode() {
		return 6;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
