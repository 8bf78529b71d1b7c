package unnamed;

/** Type 46: list of queue section; RecordType46 is its codec form. */
public class QueueSection extends ItemList {
	public byte getTypeCode() {
		return 46;
	}

	public SyncRecord[] createArray(int size) {
		return new SyncRecord[size];
	}
}
