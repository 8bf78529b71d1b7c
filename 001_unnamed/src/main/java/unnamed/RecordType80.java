package unnamed;

/** Type 80 record with no fields of its own. */
public final class RecordType80 extends SyncRecord {
	public byte getTypeCode() {
		return 80;
	}
}
