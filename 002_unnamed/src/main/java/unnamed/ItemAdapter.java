package unnamed;

/** Opens an artist, release or track: its Node lists the records the record holds. */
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
        Item list = record instanceof ArtistItem ? ((ArtistItem) record).getItem() : record instanceof Item ? (Item) record : null;
        if (record instanceof ReleaseItem && ((ReleaseItem) record).getArtist() != null) {
            node.addEntry(new ItemAdapter(((ReleaseItem) record).getArtist()));
        }
        list(node, list);
        return node;
    }

    /** Adds an entry per track or release the list holds. */
    static void list(Node node, Item list) {
        for (int i = 0; list != null && i < list.getCount(); i++) {
            SyncRecord r = list.getItemAt(i);
            if (r instanceof TrackItem) {
                node.addEntry(new ItemAdapter((TrackItem) r));
            } else if (r instanceof Item) {
                node.addEntry(adapt((Item) r));
            }
        }
    }
}
