/*
 * Draws a text list row with an icon placed before the text. Layout reserves icon space even
 * without an image, using the size of resource 16436. The icon is right-aligned within the width
 * of resource 16447, and the text starts after that width plus a gap of metric 6.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List Item with Icon
 *
 */
public final class IconListItem extends TextListItem {
    
    private Image icon;
    private int iconWidth = 0;
    private int iconHeight = 0;
    /**
     * Static, so the text width computed for the first item is shared by every item until
     * resetCachedWidth sets it back to -1.
     */
    private static int cachedTextWidth = -1;
    
    public IconListItem (String text, Image imageIcon) {
        super (text);
        icon = imageIcon;
        iconWidth = imageIcon == null ? ImageResources.getImageWidth ((short) 16436) : imageIcon.getWidth ();
        iconHeight = imageIcon == null ? ImageResources.getImageHeight ((short) 16436) : imageIcon.getHeight ();

        setMarginLeft (ImageResources.getMetric(64));
        setMarginRight (ImageResources.getMetric(64));
    }
    
    protected int getTextWidth () {
        if (cachedTextWidth == -1) {
            // Screen metric 0 minus the icon width, the icon's x offset, two gaps of metric 6 and
            // metric 8.
            cachedTextWidth = ImageResources.getMetric (0) -
            iconWidth - getIconX() - ImageResources.getMetric(6) - ImageResources.getMetric(6)
            - ImageResources.getMetric(8);
        }
        return cachedTextWidth;
    }
    
    protected int getTextX () {
        return ImageResources.getImageWidth ((short) 16447) + ImageResources.getMetric(6);        
    }
    
    private int getIconX () {
        return ImageResources.getImageWidth ((short) 16447) - iconWidth;
    }

    public void paint (Graphics g, int x, int y, boolean highlight, int width, boolean compactForm, RenderContext drawer) {
        super.paint (g, x, y, highlight, width, compactForm, drawer);
        
        if (icon != null) {
            // The icon is centred vertically in the single-line row height of the superclass.
            g.drawImage (
                icon, 
                x + getIconX (), 
                y + (super.getRowHeight (false) - iconHeight) / 2, 
                Graphics.TOP | Graphics.LEFT);
        }
    }

    protected int getItemType() {
        return 2;
    }

    public static void resetCachedWidth() {
        cachedTextWidth = -1;
    }

    public int getRowHeight(boolean forceSingleLine) {
        return super.getRowHeight(forceSingleLine) + ImageResources.getMetric(6) / 2;
    }

    protected int getTextY() {
        return (iconHeight - ImageResources.numCustomViews) / 2;
    }
}
