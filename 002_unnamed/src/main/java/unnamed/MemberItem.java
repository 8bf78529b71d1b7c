package unnamed;

/**
 * Type 17 in the app: a member (001's ProfileRecord). A member without an id is a guest; one read
 * from the server is active and so signed in.
 */
public final class MemberItem extends ProfileRecord implements OwnerScreen {
	private StringValue image;

	public final String getName() {
		return getTitle();
	}

	/** First and last name when known, else the name. */
	public final String getDisplayName() {
		if (getFirstName() == null && getLastName() == null) {
			return getName();
		}
		return (getFirstName() == null ? "" : getFirstName() + " ") + (getLastName() == null ? "" : getLastName());
	}

	public final void setImage(StringValue image) {
		this.image = image;
	}

	public final boolean isValid() {
		return getIdentity() != null;
	}

	public final boolean isGuest() {
		return !isValid();
	}

	public final boolean isSignedIn() {
		return isValid() && isActive();
	}

	public final Item getHomeItem() {
		return getLinks();
	}

	/** The first of the member's playlists. */
	public final CustomerRecord getHomePlaylist() {
		return (CustomerRecord) getNotes().getItem(0);
	}

	public final void setListener(Keyed listener) {
		addListener(listener);
	}
}
