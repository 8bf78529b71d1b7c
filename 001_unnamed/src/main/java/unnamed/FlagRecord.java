package unnamed;

/** Type 51 record; RecordType51 is its codec form. */
public class FlagRecord extends SyncRecord {
	public byte getTypeCode() {
		return 51;
	}
}
