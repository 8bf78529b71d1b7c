package unnamed;

/** Type 15 record; RecordType15 is its codec form. */
public class AttachmentRecord extends SyncRecord {
	public byte getTypeCode() {
		return 15;
	}
}
