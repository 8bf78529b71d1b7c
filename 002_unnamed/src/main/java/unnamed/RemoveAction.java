package unnamed;

/** Closes the owner's menu node. */
public class RemoveAction extends BaseItem {
    private OwnerScreen owner;

    public RemoveAction(OwnerScreen owner) {
        this.owner = owner;
    }

    public void attach() {
        if (getOwner() instanceof Screen)
            ((Screen)getOwner()).dismiss();
    }
}
