package unnamed;

/** A labelled link entry of an item's list. */
public class LinkEntry extends BaseItem {

    public LinkEntry(ManagedItem owner, String label, byte kind) {
        super(label, null, 0, 0, kind);
    }
}
