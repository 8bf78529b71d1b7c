package unnamed;

/** Type 60 record with no fields of its own. */
public final class RecordType60 extends SyncRecord {
	public byte getTypeCode() {
		return 60;
	}
}
