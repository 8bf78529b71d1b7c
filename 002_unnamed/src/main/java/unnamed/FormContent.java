/*
 * Shows a Dialog's option labels as a scrollable text list; height, key handling and painting all
 * go through that one list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The body of a Dialog: its options as a radio list. */
public class FormContent extends ListItem implements ListBoxItem {
    private final Dialog dialog;
    private ScrollableTextList list;

    public FormContent(Dialog dialog, Midlet app, BaseItem parent) {
        this.dialog = dialog;
    }

    /**
     * Built once, on the first call, from dialog.cache.labels, so labels added after that are not
     * picked up.
     */
    private ScrollableTextList list() {
        if (list == null) {
            list = new ScrollableTextList(null);
            for (int i = 0; i < dialog.cache.labels.size(); i++)
                list.addItem((String) dialog.cache.labels.elementAt(i), null);
        }
        return list;
    }

    public int getHeight() {
        return list().getItemCount();
    }

    public boolean handleKey(int key) {
        return list().handleKey(key);
    }

    public boolean drawsOwnFocus() {
        return true;
    }

    public void paint(Graphics g, int x, int y, int flags, int width, RenderContext ctx) {
        list().paintItems(g, x, y, 0x18000000, getHeight(), null);
    }
}
