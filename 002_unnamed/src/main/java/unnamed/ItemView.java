package unnamed;

/** A row that shows an item: its title, or the title set here. */
public class ItemView extends BaseItem {
    private Item item;
    private String title;
    private ViewFactory factory;
    private int layout;
    private int style;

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
        this.factory = factory;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getItemCount() {
        return item == null ? 0 : item.getCount();
    }
}
