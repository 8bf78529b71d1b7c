package unnamed;

/** Opens a playlist: its Node lists the playlist's tracks, as the server holds them. */
public final class PlaylistItem extends ManagedItem {
    private final ItemWrapper playlist;
    private final boolean expanded;

    public PlaylistItem(ItemWrapper playlist, boolean expanded) {
        super(playlist.getText(), null);
        this.playlist = playlist;
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Node createNode() {
        Node node = super.createNode();
        ItemAdapter.load(node, playlist.getPlaylist(), this);
        return node;
    }
}
