/*
 * An entry that shows given images instead of an indexed icon. Its selected image falls back to
 * the normal one when none was given. It acts as its own frame source but names no frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An entry shown by its icon; it names no frames of its own. */
public class BaseIcon extends BaseItem implements FrameSource {
    private Image icon;
    private Image selectedIcon;

    public BaseIcon(String label, Image icon, Object source, Image selectedIcon) {
        super(label, null, 0, 0, (byte)0);
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public void onEvent(SyncRecord source, byte code, Object data) {
        // Any record event only marks the entry dirty for redrawing.
        setDirty(true);
    }

    public Image getIcon() {
        return icon;
    }

    public Image getSelectedIcon() {
        return selectedIcon != null ? selectedIcon : getIcon();
    }

    public FrameSource getFrameSource() {
        return this;
    }

    public String[] getFrameNames() {
        return null;
    }
}
