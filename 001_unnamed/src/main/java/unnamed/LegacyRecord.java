package unnamed;

/** Type 62: writes a zero sent time to headers before version 10. */
public final class LegacyRecord extends SyncRecord {
	public byte getTypeCode() {
		return 62;
	}

	public boolean hasExtendedFields(MessageHeader header) {
		return true;
	}
}
