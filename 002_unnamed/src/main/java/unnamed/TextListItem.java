/*
 * Lays out a label as wrapped lines next to an optional icon and paints them, keeping the wrapped
 * lines until a margin change, a width change or reset() drops them. The text starts after the
 * left margin plus, with an icon, the icon's width and half of metric 6, and its width is what the
 * row width leaves after that start and the right margin. Row height is the line count times
 * metric 42, and compact painting draws only the first line.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A row of wrapped text, with an optional icon before it; not focusable. */
public class TextListItem extends ListItem {
    private int marginLeft;
    private int marginRight;
    private Vector lines;

    public TextListItem(String text) {
        this(text, null);
    }

    public TextListItem(String text, Image icon) {
        label = text;
        this.icon = icon;
    }

    public void setMarginLeft(int m) {
        marginLeft = m;
        // Dropping the cached lines makes the next lines() call wrap again at the new text width.
        lines = null;
    }

    public void setMarginRight(int m) {
        marginRight = m;
        lines = null;
    }

    protected int getTextX() {
        return marginLeft + (icon == null ? 0 : icon.getWidth() + ImageResources.getMetric(6) / 2);
    }

    protected int getTextY() {
        return 0;
    }

    protected int getTextWidth() {
        return width - getTextX() - marginRight;
    }

    /**
     * Wraps lazily and caches the result; every change to an input of getTextWidth() must null the
     * cache, or old line breaks are painted.
     */
    private Vector lines() {
        if (lines == null)
            lines = TextWrapper.wrap(label, getTextWidth(), ImageResources.getCurrentFont());
        return lines;
    }

    public int getRowHeight(boolean singleLine) {
        // Three wrapped lines with metric 42 at 20 give 60; singleLine gives 20 whatever the text,
        // while an empty label, which wraps to no lines, gives 0.
        return (singleLine ? 1 : lines().size()) * ImageResources.getMetric(42);
    }

    public int getHeight() {
        return getRowHeight(false);
    }

    /** Only focusable rows get the gap and the focus frame. */
    public boolean hasSpacing() {
        return isFocusable();
    }

    public boolean isFocusable() {
        return false;
    }

    public void setWidth(int width) {
        super.setWidth(width);
        lines = null;
    }

    public void reset() {
        lines = null;
    }

    /**
     * The flags argument is not used: the inherited focused field is passed on, and this path
     * never paints compact.
     */
    public void paint(Graphics g, int x, int y, int flags, int width, RenderContext ctx) {
        paint(g, x, y, focused, width, false, ctx);
    }

    public void paint(Graphics g, int x, int y, boolean focused, int width, boolean compact, RenderContext ctx) {
        // The inherited offset shifts the icon and every text line by the same amount.
        x += offset;
        if (icon != null)
            g.drawImage(icon, x + marginLeft, y + getRowHeight(compact) / 2, Graphics.LEFT | Graphics.VCENTER);
        g.setColor(ImageResources.getMetric(68));
        Vector v = lines();
        // Compact mode draws at most one line, and none when the label wrapped to no lines.
        for (int i = 0; i < (compact ? Math.min(1, v.size()) : v.size()); i++)
            ImageResources.getCurrentFont().draw(g, (String) v.elementAt(i), x + getTextX(), y + getTextY() + i * ImageResources.getMetric(42), Graphics.LEFT | Graphics.TOP);
    }
}
