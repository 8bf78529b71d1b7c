package unnamed;

/** Opens an artist, release or track: its Node lists the tracks the server holds for it. */
public final class ItemAdapter extends ManagedItem {
    private final SyncRecord record;

    public ItemAdapter(ArtistItem artist) {
        this(artist, artist.getTitle());
    }

    public ItemAdapter(TrackItem track) {
        this(track, track.getTitle());
    }

    private ItemAdapter(SyncRecord record, String title) {
        super(title, null);
        this.record = record;
    }

    public static ItemAdapter adapt(Item release) {
        return new ItemAdapter(release, release.getTitle());
    }

    public Node createNode() {
        Node node = super.createNode();
        if (record instanceof ReleaseItem && ((ReleaseItem) record).getArtist() != null) {
            node.addEntry(new ItemAdapter(((ReleaseItem) record).getArtist()));
        }
        if (!(record instanceof TrackItem)) {
            load(node, record instanceof ArtistItem ? BaseMidlet.getInstance().getResolver().resolve((byte) 14, record.getIdentity()) : record);
        }
        return node;
    }

    /** Asks the server for the query record, then lists the tracks of the answer in the node. */
    static void load(final Node node, final SyncRecord query) {
        BaseMidlet.getInstance().getScheduler().scheduleAfter(new Task() {
            public void execute() {
                BaseMidlet app = BaseMidlet.getInstance();
                try {
                    SyncRecord r = app.getConnection().request(query, null, app.getAccount());
                    if (r instanceof Item) {
                        list(node, (Item) r);
                    }
                } catch (Exception e) {
                    app.reportError(e, this);
                }
            }
        }, 0);
    }

    /** Adds an entry per track the list holds. */
    static void list(Node node, Item list) {
        for (int i = 0; list != null && i < list.getCount(); i++) {
            SyncRecord r = list.getItemAt(i);
            if (r instanceof TrackItem) {
                node.addEntry(new ItemAdapter((TrackItem) r));
            }
        }
    }
}
