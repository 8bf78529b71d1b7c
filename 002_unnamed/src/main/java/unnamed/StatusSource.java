package unnamed;

import javax.microedition.lcdui.Image;

/** The status strip: icons left and right and a text. */
public interface StatusSource {
    Image getLeftIcon();
    Image getRightIcon();
    String getStatusText();
}
