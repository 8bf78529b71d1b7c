package unnamed;

/** A row that shows an item: its title, or the title set here. */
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
        return title != null || item == null ? title : item.getTitle();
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
