package unnamed;

/**
 * Opens an artist, release or track: its Node shows the record the server answers for it (the tracks
 * of an artist or release, the artist of a release or track). What the URL left out, the title and
 * the artist's name, is taken from that answer.
 */
public final class ItemAdapter extends ManagedItem {
    private final SyncRecord record;

    public ItemAdapter(ArtistItem artist) {
        this((SyncRecord) artist);
    }

    public ItemAdapter(TrackItem track) {
        this((SyncRecord) track);
    }

    private ItemAdapter(SyncRecord record) {
        super(null, null);
        this.record = record;
    }

    public static ItemAdapter adapt(Item release) {
        return new ItemAdapter(release);
    }

    /** The record's title, also when it is set after this item was made. */
    public String getName() {
        return title(record);
    }

    private static String title(SyncRecord r) {
        return r instanceof ArtistItem ? ((ArtistItem) r).getTitle() : r instanceof TrackItem ? ((TrackItem) r).getTitle() : ((Item) r).getTitle();
    }

    public Node createNode() {
        Node node = super.createNode();
        if (record instanceof ReleaseItem && ((ReleaseItem) record).getArtist() != null) {
            node.addEntry(new ItemAdapter(((ReleaseItem) record).getArtist()));
        }
        load(node, record instanceof ArtistItem ? BaseMidlet.getInstance().getResolver().resolve((byte) 14, record.getIdentity()) : record, this);
        return node;
    }

    /** Asks the server for the query record, then shows the answer in the item's node. */
    static void load(final Node node, final SyncRecord query, final ManagedItem item) {
        BaseMidlet.getInstance().getScheduler().scheduleAfter(new Task() {
            public void execute() {
                BaseMidlet app = BaseMidlet.getInstance();
                try {
                    SyncRecord r = app.getConnection().request(query, null, app.getAccount());
                    if (item instanceof ItemAdapter) {
                        ((ItemAdapter) item).show(node, r);
                    } else if (item instanceof MemberWrapper) {
                        ((MemberWrapper) item).show(node, (MemberItem) r);
                    } else if (r instanceof Item) {
                        list(node, (Item) r);
                    }
                } catch (Exception e) {
                    app.reportError(e, this);
                }
            }
        }, 0);
    }

    /** Takes the title and artist's name the URL left out from the answer; then lists the track's artist or the tracks. */
    private void show(Node node, SyncRecord r) {
        if (getName() == null && title(r) != null) {
            if (record instanceof ArtistItem) ((ArtistItem) record).setTitle(title(r));
            else if (record instanceof TrackItem) ((TrackItem) record).setTitle(title(r));
            else ((Item) record).setTitle(title(r));
            node.setTitleRow(title(r));
        }
        ArtistItem artist = record instanceof ReleaseItem ? ((ReleaseItem) record).getArtist() : null;
        if (artist != null && artist.getTitle() == null) {
            artist.setTitle(((ReleaseItem) r).getArtist().getTitle());
        }
        if (record instanceof TrackItem) {
            TrackItem track = (TrackItem) record;
            if (track.getAlbum() == null) {
                track.setAlbum(((TrackItem) r).getAlbum());
            }
            artist = (ArtistItem) BaseMidlet.getInstance().getResolver().resolve((byte) 4, track.getArtist());
            artist.setTitle(track.getAlbum());
            node.addEntry(new ItemAdapter(artist));
        } else {
            list(node, (Item) r);
        }
        node.updateView(null);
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
