package unnamed;

/** Type 30: list of option section; RecordType30 is its codec form. */
public class OptionSection extends ItemList {
	public byte getTypeCode() {
		return 30;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
