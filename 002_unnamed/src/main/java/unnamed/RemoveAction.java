package unnamed;

/** Closes the owner's menu node. */
public class RemoveAction extends BaseItem {
    public RemoveAction(OwnerScreen owner) {
    }

    public void attach() {
        if (getOwner() instanceof Screen)
            ((Screen)getOwner()).dismiss();
    }
}
