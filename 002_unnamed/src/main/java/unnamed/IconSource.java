/*
 * Anything that can hand over an Image to use as its icon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface IconSource {
    Image getIcon();
}
