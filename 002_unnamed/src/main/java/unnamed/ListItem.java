/*
 * A list row with an optional icon, a label and an optional second text line. The row is one line
 * tall without text and two lines tall with it. It draws the icon vertically centred, with the
 * label and text to its right. The handler reacts to key -10005 only while the row is active, and
 * then it calls onSelect, which calls open(). open() does nothing here, so subclasses give it its
 * effect. While the row is focused, it shows selectedIcon instead of icon when one is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of a list screen. Rows made with the entry constructors show an icon beside a label and a text line,
 * are active, and open on select.
 */
public class ListItem implements Action {
    protected String label;
    protected Image icon;
    protected String text;
    protected Image selectedIcon;
    protected int offset;
    /**
     * The default width is derived from three layout metrics, and setWidth replaces it. For
     * example, MessageBase sets each row to its text width before painting.
     */
    protected int width = ImageResources.getMetric(0) - ImageResources.getMetric(7) - ImageResources.getMetric(8);
    protected boolean focused;
    /**
     * Only the six-argument constructor sets this flag. Rows made through the protected
     * no-argument constructor stay inactive, so handleKey returns false for them.
     */
    private boolean active;
    private int kind;

    protected ListItem() {
    }

    public ListItem(String label, Image icon, String text, Image selectedIcon, Node parent) {
        this(label, icon, text, selectedIcon, parent, 0);
    }

    public ListItem(String label, Image icon, String text, Image selectedIcon, Node parent, int kind) {
        this.label = label;
        this.icon = icon;
        this.text = text;
        this.selectedIcon = selectedIcon;
        this.kind = kind;
        active = true;
    }

    /**
     * The height is one metric-42 line when text is null or empty, else two. For example, with
     * metric 42 at 20 the height is 20 or 40.
     */
    public int getHeight() {
        return ImageResources.getMetric(42) * (text == null || text.length() == 0 ? 1 : 2);
    }

    public boolean hasSpacing() {
        return true;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isFocusable() {
        return true;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The row consumes only key -10005, and only while active. In that case it runs
     * onSelect(null), which calls open().
     */
    public boolean handleKey(int key) {
        if (key != -10005 || !active)
            return false;
        onSelect(null);
        return true;
    }

    public void handleKeyRelease(int key) {
    }

    public void tick() {
    }

    /** Parts to repaint on the next tick; 0 for none. */
    public int getFlags() {
        return 0;
    }

    /** Drops cached layout (the width or font may have changed). */
    public void reset() {
    }

    public boolean drawsOwnFocus() {
        return false;
    }

    public Image getIcon() {
        return focused && selectedIcon != null ? selectedIcon : icon;
    }

    /**
     * A new Integer is made on each call, so callers must compare results with equals, not ==.
     */
    public Object getContentType() {
        return new Integer(kind);
    }

    public void onSelect(Action handler) {
        open();
    }

    public void open() {
    }

    public void setLabel(String label, Image icon) {
        this.label = label;
        this.icon = icon;
    }

    public int getIconIndex() {
        return -1;
    }

    /**
     * The flags and width arguments are not used here. The offset indents the whole row. The label
     * goes on the first line and text goes one metric-42 line below it, matching getHeight.
     */
    public void paint(Graphics g, int x, int y, int flags, int width, RenderContext ctx) {
        TextFont f = ImageResources.getCurrentFont();
        Image im = getIcon();
        x += offset;
        if (im != null) {
            g.drawImage(im, x, y + getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            // Text starts after the icon's width plus half of metric 6.
            x += im.getWidth() + ImageResources.getMetric(6) / 2;
        }
        g.setColor(ImageResources.getMetric(68));
        f.draw(g, label, x, y, Graphics.LEFT | Graphics.TOP);
        f.draw(g, text, x, y + ImageResources.getMetric(42), Graphics.LEFT | Graphics.TOP);
    }
}
