package unnamed;

/** Type 65 record with no fields of its own. */
public final class RecordType65 extends SyncRecord {
	public byte getTypeCode() {
		return 65;
	}
}
