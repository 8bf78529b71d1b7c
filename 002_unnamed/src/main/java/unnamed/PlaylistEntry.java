package unnamed;

/** The home list's entry for a member's playlist. */
public class PlaylistEntry extends BaseItem {
    private CustomerRecord playlist;

    public PlaylistEntry(CustomerRecord playlist, MemberItem session) {
        this.playlist = playlist;
    }

    public String getLabel() {
        return playlist.getTitle();
    }

    /** Opens the node that lists the playlist's tracks, as the server holds them. */
    public void attach() {
        Node node = new PlaylistSource(playlist);
        ItemAdapter.load(node, playlist, null);
        BaseMidlet.getInstance().getContext().post(node);
    }
}
