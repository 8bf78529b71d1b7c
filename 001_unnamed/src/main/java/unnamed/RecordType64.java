package unnamed;

/** Type 64 record with no fields of its own. */
public final class RecordType64 extends SyncRecord {
	public byte getTypeCode() {
		return 64;
	}
}
