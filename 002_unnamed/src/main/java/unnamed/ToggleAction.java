/*
 * Adds to its node a details row that shows the node item's status text, is visible only while the
 * node is expanded and cannot be selected. Choosing the action flips the expanded flag and asks
 * the node to update its view; the label follows the flag, message 429 when expanded and 428 when
 * not.
 */
package unnamed;

/** Expands or collapses its node: the expanded node shows the details row, its item's status text. */
public class ToggleAction extends BaseItem {
    private Node node;

    public ToggleAction(final Node node) {
        this.node = node;
        // The row reads the node's state on each call, so the toggle need not update it.
        node.addEntry(new BaseItem() {
            public String getLabel() {
                return node.getItem() == null ? null : node.getItem().getStatusText();
            }

            public boolean isVisible() {
                return node.isExpanded();
            }

            public boolean isSelectable() {
                return false;
            }
        });
    }

    public String getLabel() {
        return BaseMidlet.getInstance().getSettings().getMessage((short) (node.isExpanded() ? 429 : 428));
    }

    public void attach() {
        node.setExpanded(!node.isExpanded());
        node.updateView(this);
    }
}
