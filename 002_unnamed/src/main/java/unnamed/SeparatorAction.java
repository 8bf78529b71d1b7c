package unnamed;

/** A blank line between actions. */
public class SeparatorAction extends BaseItem {
    public boolean isSelectable() {
        return false;
    }
}
