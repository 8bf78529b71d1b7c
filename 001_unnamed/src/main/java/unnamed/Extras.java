package unnamed;

/** Type 5: a list of artists (type 4). */
public final class Extras extends ItemList {
	public byte getTypeCode() {
		return 5;
	}

	public SyncRecord[] createArray(int size) {
		return new ArtistItem[size];
	}
}
