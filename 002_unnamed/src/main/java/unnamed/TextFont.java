package unnamed;

import javax.microedition.lcdui.Graphics;

/** A font the UI draws with: a system font or a bitmap font. */
public abstract class TextFont implements RenderContext {
    public abstract void draw(Graphics g, String s, int x, int y, int anchor);

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public abstract int stringWidth(String s);

    public abstract int getHeight();
}
