/*
 * An alert painted inside a box over the previous screen. The body keeps strings and ListItem rows
 * in insertion order. focus indexes into the body. handleKey offers each key to the focused row
 * first, then fires a command or moves focus. updateTick closes the alert once a positive timeout
 * has passed since it was last focused. It also ticks the focused row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An in-canvas alert drawn over the screen below it: title, wrapped text and rows; select or a soft key fires, the right soft key closes. */
public class MessageBase extends Screen {
    protected String title;
    protected String header;
    protected Image image;
    protected final Vector body = new Vector();
    /**
     * A value of -1 means no row has focus. move only ever sets focus to the index of a focusable
     * ListItem.
     */
    protected int focus = -1;
    private Screen previous;
    /**
     * Only a positive value closes the alert in updateTick. The default -2, and 0, keep it open.
     */
    private int timeout = -2;
    /**
     * This is set by setFocused(true), so the timeout counts from the most recent focus.
     */
    private long shownAt;
    private boolean closeable = true;
    private boolean scrollable;
    private boolean sticky;
    private int scroll;

    public MessageBase(String title, String text, Image image, AlertType type) {
        this.title = title;
        this.image = image;
        appendText(text);
    }

    public void appendText(String text) {
        if (text != null)
            body.addElement(text);
    }

    /** Milliseconds shown; -2 keeps it until closed. */
    public void setTimeout(int ms) {
        timeout = ms;
    }

    public void setCloseable(boolean b) {
        closeable = b;
    }

    public void setScrollable(boolean b) {
        scrollable = b;
    }

    public Screen getPrevious() {
        return previous;
    }

    public void setPrevious(Screen s) {
        // The alert is refused as its own previous screen. Otherwise paint would call itself
        // without end through previous.paint.
        previous = s == this ? null : s;
    }

    public void setResolver(Resolver r) {
    }

    public void setRetry(boolean b) {
    }

    public void setSticky(boolean b) {
        sticky = b;
    }

    public void setHeader(String s) {
        header = s;
    }

    public void setFocused(boolean f) {
        if (f)
            shownAt = System.currentTimeMillis();
    }

    /** Left soft key or select: which 0; right soft key: which 1. */
    protected void fire(int which) {
        // In the base class both commands behave alike. They close the alert only when it is
        // closeable and not sticky.
        if (closeable && !sticky)
            dismiss();
    }

    /**
     * If the focused row consumes the key, nothing else happens. The alert does not fire a command
     * or move focus.
     */
    protected void handleKey(int key) {
        if (focus >= 0 && focus < body.size() && body.elementAt(focus) instanceof ListItem
                && ((ListItem) body.elementAt(focus)).handleKey(key))
            return;
        // Keys -10005 and -10006 fire command 0, and -10007 fires command 1. Key -10001 moves
        // focus to an earlier body element, and -10002 moves it to a later one.
        if (key == -10005 || key == -10006)
            fire(0);
        else if (key == -10007)
            fire(1);
        else if (key == -10001 || key == -10002)
            move(key == -10001 ? -1 : 1);
    }

    private void move(int d) {
        // The scan steps from focus+d in direction d and skips strings and unfocusable rows. With
        // focus -1 and d = -1, the scan starts at -2, so nothing is found.
        for (int i = focus + d; i >= 0 && i < body.size(); i += d)
            if (body.elementAt(i) instanceof ListItem && ((ListItem) body.elementAt(i)).isFocusable()) {
                if (focus >= 0 && body.elementAt(focus) instanceof ListItem)
                    ((ListItem) body.elementAt(focus)).setFocused(false);
                ((ListItem) body.elementAt(i)).setFocused(true);
                focus = i;
                return;
            }
        // This runs only when no row was found. It scrolls by one line height but never above the
        // top (scroll stays at least 0).
        if (scrollable)
            scroll = Math.max(0, scroll + d * ImageResources.getMetric(42));
    }

    protected void updateTick() {
        if (timeout > 0 && System.currentTimeMillis() - shownAt > timeout)
            dismiss();
        if (focus >= 0 && focus < body.size() && body.elementAt(focus) instanceof ListItem)
            ((ListItem) body.elementAt(focus)).tick();
    }

    public void paint(Graphics g) {
        int w = ImageResources.getMetric(0), m = ImageResources.getMetric(6), lh = ImageResources.getMetric(42);
        // The box has a metric-6 margin at each side and another inside it for text. For example,
        // w = 240 and m = 4 give bw = 232 and tw = 224.
        int x = m, y = ImageResources.getMetric(13), bw = w - 2 * m, tw = bw - 2 * m;
        int bh = ImageResources.getMetric(1) - y - m;
        TextFont f = ImageResources.getCurrentFont();
        g.setColor(0);
        // The whole screen is cleared to black first. Any area the previous screen leaves
        // unpainted stays black.
        g.fillRect(0, 0, w, ImageResources.getMetric(1));
        if (previous != null)
            previous.paint(g);
        // The box fill uses the text colour with each RGB channel inverted, so text in metric-68
        // colour contrasts with it.
        g.setColor(ImageResources.getMetric(68) ^ 0xffffff);
        g.fillRect(x, y, bw, bh);
        g.setColor(ImageResources.getMetric(68));
        g.drawRect(x, y, bw - 1, bh - 1);
        // Scrolled content is clipped to the box. The clip is reset to the full screen at the end.
        g.setClip(x, y, bw, bh);
        y += m - scroll;
        // The header is drawn above the title, and a null one takes no line.
        String[] heads = { header, title };
        for (int i = 0; i < 2; i++)
            if (heads[i] != null) {
                f.draw(g, heads[i], w / 2, y, Graphics.HCENTER | Graphics.TOP);
                y += lh;
            }
        if (image != null) {
            g.drawImage(image, w / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += image.getHeight() + m;
        }
        for (int i = 0; i < body.size(); i++) {
            Object o = body.elementAt(i);
            if (o instanceof ListItem) {
                ListItem r = (ListItem) o;
                r.setWidth(tw);
                // The focused row gets flags -1 and the others get 0.
                r.paint(g, x + m, y, i == focus ? -1 : 0, tw, f);
                // the focus frame, as list rows draw it
                if (i == focus && r.hasSpacing() && !r.drawsOwnFocus()) {
                    g.setColor(ImageResources.getBackgroundRgb());
                    g.drawRect(x + m / 2, y - m / 2, tw + m, r.getHeight() + m);
                }
                y += r.getHeight() + m;
            } else {
                // Any non-row element is treated as a String and wrapped to the text width. Each
                // wrapped line advances y by one line height.
                Vector lines = TextWrapper.wrap((String) o, tw, f);
                for (int j = 0; j < lines.size(); j++, y += lh)
                    f.draw(g, (String) lines.elementAt(j), x + m, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        g.setClip(0, 0, w, ImageResources.getMetric(1));
    }
}
