/*
 * A list entry holding a label, an id, an icon index and flags, plus an owner, a payload, status
 * text, a task and an event that others attach. Most queries return fixed defaults (selectable,
 * enabled, visible, ready, cached) for subclasses to override. Selecting and runTask both end in
 * attach, which does nothing here. Events and state changes only set the dirty flag, and refresh
 * asks an owning Node to redraw an entry.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An entry of a Node: a label, an icon index and flags; selecting it attaches it. */
public class BaseItem implements Action {
    private String text;
    private String id;
    private int iconIndex;
    private int flags;
    private Object owner;
    private boolean iconVisible = true;
    private boolean dirty;
    private BaseItem payload;
    private String statusText;
    private Task subscription;
    private Event event;

    public BaseItem() {
    }

    public BaseItem(String text, String id, int iconIndex, int flags, byte kind) {
        this.text = text;
        this.id = id;
        this.iconIndex = iconIndex;
        this.flags = flags;
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return text;
    }

    public Image getIcon() {
        // There is no image when the icon is hidden or the index is 0 or below. Otherwise the
        // index is looked up as a short in ImageResources.
        return iconVisible && iconIndex > 0 ? ImageResources.getImage((short)iconIndex) : null;
    }

    public Image getSelectedIcon() {
        return getIcon();
    }

    public String getId() {
        return id;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public int getFlags() {
        return flags;
    }

    public int getTypeId() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isSelectable2() {
        return isSelectable();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isEnabled2() {
        return isEnabled();
    }

    public boolean isDismissable() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isFocusable() {
        // Focus follows isSelectable, so a subclass that makes an entry unselectable also makes it
        // unfocusable unless it overrides this too.
        return isSelectable();
    }

    public void setModal(boolean modal) {
    }

    /**
     * Returns this so the call can be chained.
     */
    public BaseItem setDirty(boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    /** Redraws the given entry in the node that shows it. */
    public void refresh(BaseItem item) {
        // Only an owner that is a Node can redraw the entry; with any other owner, or none, the
        // call does nothing.
        if (item.getOwner() instanceof Node)
            ((Node)item.getOwner()).updateView(item);
    }

    public void invalidateLayout() {
        refresh(this);
    }

    /** Called when the node showing this entry comes up. */
    public void onShow() {
    }

    /** Selecting the entry; the base does nothing. */
    public void attach() {
    }

    /** Runs the entry away from the screen, as selecting it does. */
    public void runTask() {
        attach();
    }

    public boolean isReady() {
        return true;
    }

    public boolean isCached() {
        return true;
    }

    public Screen getScreen() {
        // Null when there is no owner or the owner is not a Screen.
        return owner instanceof Screen ? (Screen)owner : null;
    }

    public BaseItem getPayload() {
        return payload;
    }

    public void setPayload(BaseItem payload) {
        this.payload = payload;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void attachSubscription(Task task) {
        subscription = task;
    }

    public Task getSubscription() {
        return subscription;
    }

    public void attachEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public void onEvent(Event source, byte code, Object data) {
        dirty = true;
    }

    public void onStateChanged(SyncRecord source, byte state, Object param) {
        dirty = true;
    }
}
