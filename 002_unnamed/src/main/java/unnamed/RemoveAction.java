/*
 * Labelled by message 1; choosing it dismisses its owner only when that owner is a Screen, and the
 * constructor ignores its argument.
 */
package unnamed;

/** Closes the owner's menu node (message 1). */
public class RemoveAction extends BaseItem {
    public RemoveAction(OwnerScreen owner) {
    }

    public String getLabel() {
        return BaseMidlet.getInstance().getSettings().getMessage((short) 1);
    }

    public void attach() {
        if (getOwner() instanceof Screen)
            ((Screen)getOwner()).dismiss();
    }
}
