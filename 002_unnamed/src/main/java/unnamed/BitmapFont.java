/*
 * Draws text from a single glyph strip image, or hands the whole string to a system font. The
 * constructor reads the glyph characters, their pixel widths and the strip from a stream. It turns
 * the widths into running offsets so that glyph k covers strip columns offsets[k] up to
 * offsets[k+1]. stringWidth and draw first ask other() whether any character lacks a glyph; if one
 * does, the fallback measures or draws the entire string and no glyphs are used.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font of glyphs cut from one image. Data: int count; if count > 0: int height, count x (char, byte width),
 * int length, PNG strip with the glyphs side by side. Text with a character it lacks is drawn with the fallback.
 */
public class BitmapFont extends TextFont {
    /**
     * Used whenever no fallback has been set with setFallback.
     */
    private static final SystemFont DEFAULT = new SystemFont(0, 0, 8);
    /**
     * Stays empty when the count is zero or less, so indexOf misses every character and any
     * non-empty text goes to the fallback.
     */
    private String chars = "";
    /**
     * Running x positions in the strip, n + 1 entries; widths 5, 7, 4 give 0, 5, 12, 16.
     */
    private int[] offsets;
    private Image strip;
    private int height;
    private SystemFont fallback;

    public BitmapFont(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        int n = d.readInt();
        if (n > 0) {
            height = d.readInt();
            char[] c = new char[n];
            offsets = new int[n + 1];
            for (int i = 0; i < n; i++) {
                c[i] = d.readChar();
                offsets[i + 1] = offsets[i] + d.readByte();
            }
            chars = new String(c);
            byte[] png = new byte[d.readInt()];
            d.readFully(png);
            strip = Image.createImage(png, 0, png.length);
        }
    }

    public void setFallback(SystemFont f) {
        fallback = f;
    }

    /**
     * Returns the font that should take the whole string, or null when every character has a
     * glyph; an empty string gives null.
     */
    private TextFont other(String s) {
        for (int i = 0; i < s.length(); i++)
            if (chars.indexOf(s.charAt(i)) < 0)
                return fallback != null ? fallback : DEFAULT;
        return null;
    }

    public int stringWidth(String s) {
        if (s == null)
            return 0;
        TextFont f = other(s);
        if (f != null)
            return f.stringWidth(s);
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            int k = chars.indexOf(s.charAt(i));
            w += offsets[k + 1] - offsets[k];
        }
        return w;
    }

    public int getHeight() {
        // With no strip loaded, the height is the one of the font that other() would choose.
        return strip == null ? (fallback != null ? fallback : DEFAULT).getHeight() : height;
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        if (s == null)
            return;
        TextFont f = other(s);
        if (f != null) {
            f.draw(g, s, x, y, anchor);
            return;
        }
        // Centres or right-aligns on the measured width: with width 16 and HCENTER, x = 50 starts
        // drawing at 42.
        if ((anchor & Graphics.HCENTER) != 0)
            x -= stringWidth(s) / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= stringWidth(s);
        // BASELINE is handled like BOTTOM, moving up by the full glyph height.
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
            y -= height;
        for (int i = 0; i < s.length(); i++) {
            int k = chars.indexOf(s.charAt(i));
            int w = offsets[k + 1] - offsets[k];
            // Copies one glyph's columns untransformed, top-left anchored at the current pen
            // position.
            g.drawRegion(strip, offsets[k], 0, w, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
            x += w;
        }
    }
}
