package unnamed;

/** Shows whose menu it is: the owner's name, not selectable. */
public class OwnerAction extends BaseItem {
    private OwnerScreen owner;

    public OwnerAction(OwnerScreen owner) {
        this.owner = owner;
    }

    public String getLabel() {
        return owner == null ? null : owner.getName();
    }

    public boolean isSelectable() {
        return false;
    }
}
