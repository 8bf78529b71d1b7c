package unnamed;

/** One choice of an OptionGroup: choosing it tells the group's listener, runs its handler and closes the list. */
public class OptionEntry extends BaseItem {
    private OptionGroup group;
    private int index;
    private Node node;
    private String value;

    public OptionEntry(OptionGroup group, String name, int index, Node node, String hint, String value, Node owner) {
        super(name, null, 0, 0, (byte)0);
        this.group = group;
        this.index = index;
        this.node = node;
        this.value = value;
    }

    public void attach() {
        if (group.callback != null)
            group.callback.onOptionSelected(group, index, value);
        node.dismiss();
        if (group.handler instanceof BaseItem)
            ((BaseItem)group.handler).attach();
    }
}
