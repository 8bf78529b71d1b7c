package unnamed;

import javax.microedition.lcdui.Image;

/** Something with a picture the app can show behind its screens. */
public interface ImageProvider {
    Image getImage();
}
