package unnamed;

/** A row that shows a playlist. */
public class PlaylistView extends ItemView {
    public PlaylistView(CustomerRecord playlist, String title) {
        super(playlist, title);
    }
}
