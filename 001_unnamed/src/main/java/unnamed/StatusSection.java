package unnamed;

/** Type 25: list of status section; RecordType25 is its codec form. */
public class StatusSection extends ItemList {
	public byte getTypeCode() {
		return 25;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
