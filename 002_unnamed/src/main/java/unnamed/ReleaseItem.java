package unnamed;

/** Type 1 in the app: the release (001's LinkedReference) whose artist is set by id and name. */
public final class ReleaseItem extends LinkedReference {
	public final void setArtist(ArtistItem artist) {
		setReference(artist);
	}

	public final ArtistItem getArtist() {
		return getReference();
	}
}
