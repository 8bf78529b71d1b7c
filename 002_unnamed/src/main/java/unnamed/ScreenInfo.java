package unnamed;

import javax.microedition.lcdui.Image;

/** What a top-level screen shows around its list. */
public interface ScreenInfo {
    Short getMenuId();
    boolean isBackAllowed();
    void setBackground(Image image);
    int getScreenId();
}
