package unnamed;

/** Expands or collapses its node. */
public class ToggleAction extends BaseItem {
    private Node node;

    public ToggleAction(Node node) {
        this.node = node;
    }

    public void attach() {
        node.setExpanded(!node.isExpanded());
    }
}
