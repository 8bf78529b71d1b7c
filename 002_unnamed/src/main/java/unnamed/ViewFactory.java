package unnamed;

/** The app's record classes by type code; other codes as ProtocolCodec. */
public final class ViewFactory extends Factory {
	public SyncRecord newValue(byte code) {
		SyncRecord record;
		switch (code) {
		case 1:
			record = new ReleaseItem();
			break;
		case 2:
			record = new OwnerRecord();
			break;
		case 4:
			record = new ArtistItem();
			break;
		case 10:
			record = new CustomerRecord();
			break;
		case 12:
			record = new TrackItem();
			break;
		case 14:
			record = new Item();
			break;
		case 17:
			record = new MemberItem();
			break;
		case 47:
			record = new ErrorMessage();
			break;
		case 48:
			record = new MessageStore();
			break;
		case 49:
			record = new Genre();
			break;
		case 68:
			record = new PropertyEntry();
			break;
		case 69:
			record = new PropertyStore();
			break;
		case 77:
			record = new RemoteFile();
			break;
		default:
			return super.newValue(code);
		}
		record.setFactory(this);
		return record;
	}

	public SyncRecord[] newValueArray(byte code, int size) {
		switch (code) {
		case 1:
			return new ReleaseItem[size];
		case 2:
			return new OwnerRecord[size];
		case 4:
			return new ArtistItem[size];
		case 10:
			return new CustomerRecord[size];
		case 12:
			return new TrackItem[size];
		case 14:
			return new Item[size];
		case 17:
			return new MemberItem[size];
		case 47:
			return new ErrorMessage[size];
		case 48:
			return new MessageStore[size];
		case 49:
			return new Genre[size];
		case 68:
			return new PropertyEntry[size];
		case 69:
			return new PropertyStore[size];
		case 77:
			return new RemoteFile[size];
		default:
			return super.newValueArray(code, size);
		}
	}
}
