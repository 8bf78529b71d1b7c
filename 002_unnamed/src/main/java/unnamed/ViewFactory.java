package unnamed;

/** The app's record classes where they differ from ProtocolCodec's table (1, 17, 69). */
public final class ViewFactory extends Factory {
	public SyncRecord newValue(byte code) {
		SyncRecord record;
		switch (code) {
		case 1:
			record = new ReleaseItem();
			break;
		case 17:
			record = new MemberItem();
			break;
		case 69:
			record = new PropertyStore();
			break;
		default:
			return super.newValue(code);
		}
		record.setFactory(this);
		return record;
	}
}
