package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A text row with an icon; the icon is read through getIcon at each paint. */
public class ImageRow extends TextListItem {
    public ImageRow(String label, Image image) {
        super(label, image);
    }

    public void paint(Graphics g, int x, int y, boolean focused, int width, boolean compact, RenderContext ctx) {
        icon = getIcon();
        super.paint(g, x, y, focused, width, compact, ctx);
    }
}
