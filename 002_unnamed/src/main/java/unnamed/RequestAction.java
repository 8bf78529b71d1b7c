/*
 * An action labelled by message 433 that hands its stored download request back to its Owner to
 * start again each time it is chosen.
 */
package unnamed;

/** Starts a download request again through its owner. */
public final class RequestAction extends BaseItem {
    private final Owner owner;
    private final DownloadRequest request;

    public RequestAction(Owner owner, DownloadRequest request) {
        super(BaseMidlet.getInstance().getSettings().getMessage((short) 433), null, 0, 0, (byte) 0);
        this.owner = owner;
        this.request = request;
    }

    public void attach() {
        owner.start(request);
    }
}
