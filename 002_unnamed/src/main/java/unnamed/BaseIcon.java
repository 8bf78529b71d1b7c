package unnamed;

import javax.microedition.lcdui.Image;

/** An entry shown by its icon; its frames come from a FrameSource (none by default). */
public class BaseIcon extends BaseItem implements FrameSource {
    private Image icon;
    private Image selectedIcon;
    private Object source;

    public BaseIcon(String label, Image icon, Object source, Image selectedIcon) {
        super(label, null, 0, 0, (byte)0);
        this.icon = icon;
        this.source = source;
        this.selectedIcon = selectedIcon;
    }

    public void onEvent(SyncRecord source, byte code, Object data) {
        setDirty(true);
    }

    public Image getIcon() {
        return icon;
    }

    public Image getSelectedIcon() {
        return selectedIcon != null ? selectedIcon : getIcon();
    }

    public FrameSource getFrameSource() {
        return source instanceof FrameSource ? (FrameSource)source : this;
    }

    public String[] getFrameNames() {
        return null;
    }
}
