/*
 * Draws one string shifted left by an amount worked out from the time since restart(), so callers
 * must keep repainting while isAnimating() holds. Before restart(), or after stop(), it draws
 * unshifted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** One line of text that, when wider than its width, scrolls left while animating. */
public final class TextScroller {
    private final String text;
    private final int width;
    private long start = -1;

    public TextScroller(String text, int width) {
        this.text = text == null ? "" : text;
        this.width = width;
    }

    public boolean needsScrolling() {
        return ImageResources.getCurrentFont().stringWidth(text) > width;
    }

    public void restart() {
        start = System.currentTimeMillis();
    }

    public boolean isAnimating() {
        return start >= 0 && needsScrolling();
    }

    public void stop() {
        start = -1;
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        TextFont f = ImageResources.getCurrentFont();
        int shift = 0;
        if (isAnimating()) {
            int over = f.stringWidth(text) - width + 10;
            // One step per 50 ms over a cycle of over + 20 steps; with text 120 wide in 100, over
            // is 30, so the shift stays 0 for steps 0 to 10, climbs to 30 by step 40, and holds
            // there until the cycle restarts.
            shift = (int) ((System.currentTimeMillis() - start) / 50 % (over + 20));
            shift = Math.max(0, Math.min(shift - 10, over));
        }
        f.draw(g, text, x - shift, y, anchor);
    }
}
