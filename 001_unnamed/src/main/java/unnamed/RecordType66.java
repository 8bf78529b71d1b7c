package unnamed;

/** Type 66 record with no fields of its own. */
public final class RecordType66 extends SyncRecord {
	public byte getTypeCode() {
		return 66;
	}
}
