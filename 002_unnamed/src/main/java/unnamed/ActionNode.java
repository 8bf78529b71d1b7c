package unnamed;

/** The actions offered for one item. */
public abstract class ActionNode {
    private Item item;

    public ActionNode(Item item, int index) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
