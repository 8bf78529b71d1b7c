package unnamed;

/** Type 13 record; RecordType13 is its codec form. */
public class ExtraReference extends SyncRecord {
	public byte getTypeCode() {
		return 13;
	}
}
