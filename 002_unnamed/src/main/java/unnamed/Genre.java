package unnamed;

/** A genre record (Item's primary genre); type 49. */
public class Genre extends SyncRecord {
	public byte getTypeCode() {
		return 49;
	}
}
