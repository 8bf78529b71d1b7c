/*
 * Holds a header's strings, icon, colour, font and anchor and paints them: the icon at the left,
 * then up to three text lines (heading, text, subheading), skipping null ones. Each setter marks
 * the view changed and paint clears the flag, so needsRepaint is true from a change until the next
 * paint, or for as long as animating is on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The header strip of a list screen: an icon beside a heading, a text and a subheading. */
public class HeaderView {
    public int style;
    private String text;
    private Image icon;
    private String heading;
    private String subheading;
    private int color;
    private TextFont font;
    private int anchor;
    private boolean animating;
    private boolean changed = true;

    public HeaderView(String text, Image icon, String heading, String subheading, int color, TextFont font, int style,
            boolean a, boolean b, int layout, int c, int anchor) {
        this.text = text;
        this.icon = icon;
        this.heading = heading;
        this.subheading = subheading;
        this.color = color;
        this.font = font;
        this.style = style;
        this.anchor = anchor;
    }

    public boolean isVisible() {
        return text != null || icon != null || heading != null || subheading != null;
    }

    private String[] lines() {
        return new String[] { heading, text, subheading };
    }

    /**
     * The height is the taller of the icon and the non-null lines times metric 42, plus half of
     * metric 6; for example, an icon 20 high with two lines of 12 gives 24 plus that half-gap.
     */
    public int getHeight(boolean compact) {
        int n = 0;
        for (int i = 0; i < 3; i++)
            if (lines()[i] != null)
                n++;
        return Math.max(icon == null ? 0 : icon.getHeight(), n * ImageResources.getMetric(42)) + ImageResources.getMetric(6) / 2;
    }

    public void paint(Graphics g, int x, int y, boolean focused, int width, boolean compact, RenderContext ctx) {
        changed = false;
        if (icon != null) {
            g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);
            // The text column starts after the icon and a half-gap of metric 6, and the width
            // shrinks by the same amount, so centred and right anchors stay inside it.
            x += icon.getWidth() + ImageResources.getMetric(6) / 2;
            width -= icon.getWidth() + ImageResources.getMetric(6) / 2;
        }
        TextFont f = font != null ? font : ImageResources.getCurrentFont();
        // Only the HCENTER and RIGHT bits are kept; a LEFT anchor gives 0, so the line starts at x
        // and is drawn LEFT.
        int h = anchor & (Graphics.HCENTER | Graphics.RIGHT);
        int ax = h == Graphics.HCENTER ? x + width / 2 : h == Graphics.RIGHT ? x + width : x;
        g.setColor(color);
        String[] s = lines();
        for (int i = 0; i < 3; i++)
            if (s[i] != null) {
                f.draw(g, s[i], ax, y, (h == 0 ? Graphics.LEFT : h) | Graphics.TOP);
                y += ImageResources.getMetric(42);
            }
    }

    public void tick() {
    }

    public boolean needsRepaint() {
        return changed || animating;
    }

    public void setAnimating(boolean b) {
        animating = b;
    }

    public void setText(String s) {
        text = s;
        changed = true;
    }

    public void setIcon(Image i) {
        icon = i;
        changed = true;
    }

    public void setHeading(String s) {
        heading = s;
        changed = true;
    }

    public void setSubheading(String s) {
        subheading = s;
        changed = true;
    }

    public void setFont(TextFont f) {
        font = f;
        changed = true;
    }
}
