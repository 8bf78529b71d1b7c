package unnamed;

import javax.microedition.lcdui.Image;

/** A plain text line of a list. */
public class StringListItem extends TextListItem {
    public StringListItem(String text, Image icon) {
        super(text, icon);
    }
}
