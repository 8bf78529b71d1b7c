package unnamed;

/** Type 53 record with no fields of its own. */
public final class RecordType53 extends SyncRecord {
	public byte getTypeCode() {
		return 53;
	}
}
