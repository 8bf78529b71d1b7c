/*
 * Draws a list's scroll bar from content height, viewport height and scroll position: a frame with
 * a thumb sized and placed by those values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A list's scroll bar: a frame with a thumb for the visible part; shown only when the content is taller than the view. */
public final class ScrollBar {
    private int contentHeight;
    private int viewportHeight;
    private int position;
    private int height;
    private int top;
    private int left;

    public ScrollBar(int left, int top, int height) {
        this.left = left;
        this.top = top;
        this.height = height;
        viewportHeight = height;
    }

    public void setContentHeight(int h) {
        contentHeight = h;
    }

    public void setViewportHeight(int h) {
        viewportHeight = h;
    }

    public void setPosition(int p) {
        position = p;
    }

    public void setHeight(int h) {
        height = h;
    }

    public void setTop(int t) {
        top = t;
    }

    public void setLeft(int l) {
        left = l;
    }

    public int getWidth() {
        return ImageResources.getMetric(8);
    }

    public boolean isVisible() {
        return viewportHeight > 0 && contentHeight > viewportHeight;
    }

    public void paint(Graphics g, int dx, int dy) {
        // Visibility needs content taller than a positive viewport, which keeps both divisors
        // below above zero.
        if (!isVisible())
            return;
        int w = getWidth(), x = left + dx, y = top + dy;
        // Thumb length is the bar height scaled by the visible share, at least the bar width:
        // height 100, viewport 50, content 200 gives 25.
        int thumb = Math.max(w, height * viewportHeight / contentHeight);
        // Position is clamped to 0..contentHeight-viewportHeight; with those numbers, position 300
        // becomes 150 and the thumb sits 75 below the top.
        int p = Math.max(0, Math.min(position, contentHeight - viewportHeight));
        g.setColor(ImageResources.getMetric(68));
        g.drawRect(x, y, w - 1, height - 1);
        g.fillRect(x, y + (height - thumb) * p / (contentHeight - viewportHeight), w, thumb);
    }
}
