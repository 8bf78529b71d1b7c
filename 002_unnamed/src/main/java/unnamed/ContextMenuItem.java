/*
 * Builds a modal menu entry tied to an owner screen, with a label from the string table and fixed
 * images from ImageResources. createNode replaces the inherited node actions with exactly four:
 * toggle, owner, remove and separator, in that order. The node is set to scroll, wrap and centre,
 * and cannot be focused. The owner field feeds the owner and remove actions when the node is built
 * and the status text on each call. A state change from an OwnerScreen replaces the owner and
 * discards the node, so the next build uses the new owner.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ContextMenuItem
extends ManagedItem
implements ActionProvider,
ImageProvider {
    private OwnerScreen owner;

    public ContextMenuItem(OwnerScreen ownerScreen) {
        super(null, BaseMidlet.getInstance().getStrings().getString((short)98), false, 0);
        // The item is made modal before the owner is stored; the node is not built here, so the
        // owner is in place before createNode reads it.
        this.setModal(true);
        this.owner = ownerScreen;
    }

    @Override
    public final Node createNode() {
        Node node = super.createNode();
        // Clearing first means only the four actions added below appear, in the order added.
        node.clearActions();
        node.setScrollable(true);
        node.setWrapping(true);
        node.setCentered(true);
        node.setFocusable(false);
        node.setLayout((byte)1);
        node.addAction(new ToggleAction(node));
        // Both owner-bound actions capture the owner current at build time; a later owner takes
        // effect only when the node is rebuilt.
        node.addAction(new OwnerAction(this.owner));
        node.addAction(new RemoveAction(this.owner));
        node.addAction(new SeparatorAction());
        return node;
    }

    @Override
    public final int getTypeId() {
        return 23;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final Image getImage() {
        // getImage and getSelectedIcon return the same image; only the plain icon differs.
        return ImageResources.getImage((short)-32752);
    }

    @Override
    public final Image getIcon() {
        return ImageResources.getImage((short)-32747);
    }

    @Override
    public final Image getSelectedIcon() {
        return ImageResources.getImage((short)-32752);
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final boolean isSelectable2() {
        return true;
    }

    @Override
    public final boolean isDismissable() {
        return false;
    }

    @Override
    public final boolean isEnabled2() {
        return true;
    }

    /** The owner's sign-in state (330 or 331): the node's details row. */
    public final String getStatusText() {
        return BaseMidlet.getInstance().getSettings().getMessage((short) (owner instanceof MemberItem && ((MemberItem) owner).isSignedIn() ? 330 : 331));
    }

    /** A new member record (Account.setMember) is the new owner; the node is built again for it. */
    public final void onStateChanged(SyncRecord source, byte state, Object param) {
        super.onStateChanged(source, state, param);
        if (source instanceof OwnerScreen) {
            owner = (OwnerScreen) source;
            setNode(null);
        }
    }
}
