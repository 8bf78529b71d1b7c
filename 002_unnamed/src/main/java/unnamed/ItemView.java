package unnamed;

/** A row that shows an item: the title set here, else the titles of the item's entries, else its own title. */
public class ItemView extends BaseItem {
    private Item item;
    private String title;

    public ItemView(Item item, String title) {
        this.item = item;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        if (title != null || item == null)
            return title;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < item.getCount(); i++) {
            if (item.getItemAt(i) instanceof TrackItem)
                b.append(b.length() > 0 ? ", " : "").append(((TrackItem) item.getItemAt(i)).getTitle());
        }
        return b.length() > 0 ? b.toString() : item.getTitle();
    }

    public void setFactory(ViewFactory factory) {
    }

    public void setLayout(int layout) {
    }

    public void setStyle(int style) {
    }

    public int getItemCount() {
        return item == null ? 0 : item.getCount();
    }
}
