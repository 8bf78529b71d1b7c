/*
 * A HeaderElement built from a title and icon, adding no behaviour.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class NodeHeader extends HeaderElement {
    public NodeHeader(String title, Image icon) {
        super(title, icon);
    }
}
