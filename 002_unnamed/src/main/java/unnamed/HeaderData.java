/*
 * Getters for one header: its texts, icon, colour, font, style, layout and anchor, and whether it
 * has a title.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** What a list screen's header shows. */
public interface HeaderData {
    String getText();
    Image getIcon();
    String getHeading();
    String getSubheading();
    int getColor();
    TextFont getFont();
    int getStyle();
    int getLayout();
    int getAnchor();
    boolean hasTitle();
    String getTitle();
}
