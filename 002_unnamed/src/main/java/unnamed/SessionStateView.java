/*
 * A non-selectable row whose label and icon come from a StatusSource; it hides while there is no
 * owner or the owner gives no status text.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** The home list's session row: its owner's status text and icon. */
public class SessionStateView extends BaseItem {
    private boolean active;
    private StatusSource owner;

    public SessionStateView(MemberItem session) {
    }

    public void setSession(MemberItem session) {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOwner(StatusSource owner) {
        this.owner = owner;
    }

    public String getLabel() {
        return owner == null ? null : owner.getStatusText();
    }

    public Image getIcon() {
        // The active flag picks the left icon, otherwise the right one.
        return owner == null ? null : active ? owner.getLeftIcon() : owner.getRightIcon();
    }

    public boolean isVisible() {
        return getLabel() != null;
    }

    public boolean isSelectable() {
        return false;
    }
}
