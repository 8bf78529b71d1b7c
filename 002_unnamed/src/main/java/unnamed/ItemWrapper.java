package unnamed;

/** A playlist as an entry; selecting it opens the playlist. */
public final class ItemWrapper extends BaseItem {
    private final CustomerRecord playlist;

    public ItemWrapper(CustomerRecord playlist) {
        super(playlist.getTitle(), null, 0, 0, (byte) 0);
        this.playlist = playlist;
    }

    public CustomerRecord getPlaylist() {
        return playlist;
    }

    public void attach() {
        new PlaylistItem(this, false).attach();
    }
}
