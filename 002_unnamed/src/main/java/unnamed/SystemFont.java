/*
 * Wraps one lcdui Font to draw and measure text; a null string is drawn as nothing and measures
 * zero width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** An lcdui Font (face, style, size as in Font.getFont). */
public class SystemFont extends TextFont {
    private final Font font;

    public SystemFont(int face, int style, int size) {
        font = Font.getFont(face, style, size);
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        if (s != null) {
            // The font is set on each draw because the same Graphics may have been given another
            // font since.
            g.setFont(font);
            g.drawString(s, x, y, anchor);
        }
    }

    public int stringWidth(String s) {
        return s == null ? 0 : font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }
}
