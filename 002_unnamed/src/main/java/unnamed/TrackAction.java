/*
 * Labels itself with a track's title and, when chosen, opens the track through a new ItemAdapter.
 */
package unnamed;

/** Opens a track. */
public final class TrackAction extends BaseItem {
    private final TrackItem track;

    public TrackAction(TrackItem track, int index) {
        super(track.getTitle(), null, 0, index, (byte) 0);
        this.track = track;
    }

    public void attach() {
        new ItemAdapter(track).attach();
    }
}
