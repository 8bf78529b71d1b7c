package unnamed;

/** Type 3: list of extra information; RecordType3 is its codec form. */
public class ExtraInfo extends ItemList {
	public byte getTypeCode() {
		return 3;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
