/*
 * Paints a banded background and a bottom-anchored action menu, and routes keys. The soft keys run
 * the single action or toggle the menu. The menu takes up, down and select while open. A popup
 * dialog takes keys while set. Otherwise the right soft key dismisses any screen but the root.
 * Actions go to the dispatcher if one is set, else to the app's onActionResult. Losing focus hides
 * the screen and closes the menu, and gaining focus calls reset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen with a title, a background, soft-key actions (left soft key runs the only one or opens a menu of
 * them) and back on the right soft key.
 */
public abstract class BaseMenuScreen extends Screen implements SelectionHandler {
    protected int mode;
    protected Image indicatorImage;
    protected int indicatorOffset;
    protected int indicatorHeight;
    protected int indicatorX;
    protected int width = ImageResources.getMetric(0);
    protected int scrollMode = 1;
    protected boolean compact;
    protected boolean cursorVisible = true;
    protected boolean headerVisible;
    protected String headerText;
    protected Screen dialog;
    protected boolean paused;
    protected boolean hidden;
    protected boolean scrollDownHeld;
    protected boolean scrollUpHeld;
    protected long scrollDownTime;
    protected long selectedItemTime;
    protected SelectionHandler actionListener;
    protected RenderContext lineFont = ImageResources.getCurrentFont();
    /**
     * The scroll bar sits metric 8 in from the screen width and spans the content area from
     * getAreaTop.
     */
    protected ScrollBar scrollBar = new ScrollBar(ImageResources.getMetric(0) - ImageResources.getMetric(8), getAreaTop(), getAreaHeight());
    private String title;
    private boolean titleVisible = true;
    private ItemDispatcher dispatcher;
    private final Vector actions = new Vector();
    private boolean menuOpen;
    private int menuIndex;

    public void paint(Graphics g) {
        int w = ImageResources.getMetric(0), h = ImageResources.getMetric(1);
        int[] bg = ImageResources.backgroundPixels;
        g.setClip(0, 0, w, h);
        g.setColor(ImageResources.getBackgroundRgb());
        g.fillRect(0, 0, w, h);
        // The colors split the height into equal bands. Each band's height is the difference of
        // two rounded-down edges, so bands meet without gaps; with h=100 and 3 colors the bands
        // start at 0, 33 and 66 with heights 33, 33 and 34. A null array leaves only the plain
        // fill.
        for (int i = 0; bg != null && i < bg.length; i++) {
            g.setColor(bg[i]);
            g.fillRect(0, i * h / bg.length, w, (i + 1) * h / bg.length - i * h / bg.length);
        }
    }

    protected void handleKeyRelease(int key) {
        scrollDownHeld = false;
        scrollUpHeld = false;
    }

    public void setFocused(boolean focused) {
        hidden = !focused;
        menuOpen = false;
        if (focused)
            reset();
    }

    public void reset() {
    }

    public void setAlignment(byte alignment) {
    }

    public void setListener(SelectionHandler l) {
        actionListener = l;
    }

    public void setDispatcher(ItemDispatcher d) {
        dispatcher = d;
    }

    public void handleAction(Action a, Screen s) {
        if (dispatcher != null)
            dispatcher.dispatchItem(a, s);
        else
            BaseMidlet.getInstance().onActionResult(a, s);
    }

    public void setLines(int lines) {
    }

    public void setTitle(String t) {
        title = t;
    }

    /** null while the title is hidden. */
    public String getTitle() {
        return titleVisible ? title : null;
    }

    public void setTitleVisible(boolean b) {
        titleVisible = b;
    }

    public void addAction(Action a) {
        actions.addElement(a);
    }

    public void removeAction(Action a) {
        actions.removeElement(a);
    }

    protected boolean hasMenu() {
        return menuOpen;
    }

    protected void paintMenu(Graphics g) {
        TextFont f = ImageResources.getCurrentFont();
        int lh = ImageResources.getMetric(42), m = ImageResources.getMetric(6), w = ImageResources.getMetric(0);
        // The rows start at screen height minus n rows of height lh minus margin m, so the box,
        // extended m above and below, ends at the bottom.
        int y = ImageResources.getMetric(1) - actions.size() * lh - m;
        // The fill uses metric 68 with all RGB bits flipped and the border uses it unchanged, so
        // the two contrast.
        g.setColor(ImageResources.getMetric(68) ^ 0xffffff);
        g.fillRect(0, y - m, w, actions.size() * lh + 2 * m);
        g.setColor(ImageResources.getMetric(68));
        g.drawRect(0, y - m, w - 1, actions.size() * lh + 2 * m - 1);
        for (int i = 0; i < actions.size(); i++) {
            Object a = actions.elementAt(i);
            if (i == menuIndex)
                g.drawRect(m / 2, y + i * lh, w - m, lh);
            f.draw(g, a instanceof BaseItem ? ((BaseItem) a).getLabel() : String.valueOf(a), m, y + i * lh, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected boolean hasPopup() {
        return dialog != null;
    }

    protected void paintPopup(Graphics g) {
        dialog.paint(g);
    }

    protected boolean handleSoftKey(int key) {
        // The left soft key runs the only action directly. With two or more actions it toggles the
        // menu and starts at the first entry. With none it is not handled. The right soft key only
        // closes an open menu; other keys return false.
        if (key == -10006 && actions.size() == 1)
            handleAction((Action) actions.elementAt(0), this);
        else if (key == -10006 && actions.size() > 1) {
            menuOpen = !menuOpen;
            menuIndex = 0;
        } else if (key == -10007 && menuOpen)
            menuOpen = false;
        else
            return false;
        return true;
    }

    /** While the action menu is open, up, down and select work in it. */
    protected boolean handleShortcut(int key) {
        // While open, the menu returns true for every key, even ones it ignores. Up stops at the
        // first entry and down at the last.
        if (!menuOpen)
            return false;
        if (key == -10001 && menuIndex > 0)
            menuIndex--;
        else if (key == -10002 && menuIndex < actions.size() - 1)
            menuIndex++;
        else if (key == -10005) {
            // The menu is closed before the action runs, so it is already gone when the action
            // acts.
            menuOpen = false;
            handleAction((Action) actions.elementAt(menuIndex), this);
        }
        return true;
    }

    /** A popup takes the keys while shown. */
    protected boolean handleNavigation(int key) {
        if (dialog == null)
            return false;
        dialog.handleKey(key);
        return true;
    }

    /** Keys nobody took: the right soft key goes back. */
    protected void processKey(int key) {
        // The root screen has nowhere to go back to, so the right soft key does nothing there.
        if (key == -10007 && Context.getRoot() != this)
            dismiss();
    }

    public void requestRepaint() {
        Context.update();
    }

    public int getAreaTop() {
        return ImageResources.getMetric(13);
    }

    public int getAreaHeight() {
        return ImageResources.getMetric(34);
    }

    public void updateLayout(int what) {
        reset();
        requestRepaint();
    }

    /**
     * A Screen target is posted to the context, an Action goes through handleAction with the given
     * origin, and any other target is ignored.
     */
    public void openScreen(Object target, Screen from) {
        if (target instanceof Screen)
            context.post((Screen) target);
        else if (target instanceof Action)
            handleAction((Action) target, from);
    }
}
