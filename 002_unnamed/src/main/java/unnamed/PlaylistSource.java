package unnamed;

/** The node that lists a playlist. */
public class PlaylistSource extends Node {
    public PlaylistSource(CustomerRecord playlist) {
        super(playlist == null ? null : playlist.getTitle(), 3, playlist, 0);
    }
}
