package unnamed;

import javax.microedition.lcdui.Image;

/** A focusable text entry of a menu list; select hands the entry itself to the screen's dispatcher. */
public class MenuEntry extends TextListItem implements ActionItem {
    public MenuEntry(String text, Image icon) {
        super(text, icon);
    }

    public boolean isFocusable() {
        return true;
    }

    public Action getAction() {
        return this;
    }
}
