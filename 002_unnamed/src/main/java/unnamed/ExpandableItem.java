package unnamed;

/** A row that expands when the list's selection reaches it; its action goes to the soft keys, select opens its target. */
public interface ExpandableItem {
    void setExpanded(boolean expanded);
    Action getAction();
    Object getTarget();
}
