/*
 * A fixed text-and-icon header whose heading and subheading are always null; its colour and font
 * are not stored but read from ImageResources at each call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A node's header strip: a text and an icon; highlighted headers use style 1. */
public class HeaderElement implements HeaderData {
    private String text;
    private Image icon;
    /**
     * Protected, so it can be set outside this class; it alone decides getStyle.
     */
    protected boolean highlighted;

    public HeaderElement(String text, Image icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Image getIcon() {
        return icon;
    }

    public String getHeading() {
        return null;
    }

    public String getSubheading() {
        return null;
    }

    public int getColor() {
        return ImageResources.getMetric(68);
    }

    public TextFont getFont() {
        return ImageResources.getCurrentFont();
    }

    public int getStyle() {
        return highlighted ? 1 : 0;
    }

    public int getLayout() {
        return 0;
    }

    public int getAnchor() {
        return Graphics.TOP | Graphics.LEFT;
    }

    /**
     * A header has a title exactly when its text is non-null, and that title is the same text.
     */
    public boolean hasTitle() {
        return text != null;
    }

    public String getTitle() {
        return text;
    }
}
