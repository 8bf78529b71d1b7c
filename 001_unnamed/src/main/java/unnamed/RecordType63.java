package unnamed;

/** Type 63 record with no fields of its own. */
public final class RecordType63 extends SyncRecord {
	public byte getTypeCode() {
		return 63;
	}
}
