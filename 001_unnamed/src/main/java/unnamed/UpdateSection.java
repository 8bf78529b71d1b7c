package unnamed;

/** Type 31: list of update section; RecordType31 is its codec form. */
public class UpdateSection extends ItemList {
	public byte getTypeCode() {
		return 31;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
