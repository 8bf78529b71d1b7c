package unnamed;

/** A playlist shown as a grid of its items. */
public class PlaylistGridView extends PlaylistView {
    public PlaylistGridView(CustomerRecord playlist, String title) {
        super(playlist, title);
    }
}
