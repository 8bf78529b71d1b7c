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
}
