package unnamed;

/** Type 8 record; RecordType8 is its codec form. */
public class ExtraRecord extends SyncRecord {
	public byte getTypeCode() {
		return 8;
	}
}
