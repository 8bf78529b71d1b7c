package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something drawn into the bound Context; posted there, it gets the keys as virtual codes (-10001 up, -10002 down, -10005 select, -10006/-10007 soft keys). */
public abstract class Screen {
    public static final DisplayInfo skin = new DisplayInfo();
    static Context context;
    /** What to repaint; the Context sets -1 (all) before each paint. */
    protected int flags = -1;

    public static void bind(Context c) {
        context = c;
    }

    public static Context getController() {
        return context;
    }

    public static boolean isLoading() {
        return Context.connectionState == 1;
    }

    /** Position and anchor of the bottom-bar text. */
    public static int getTextLeft() {
        return ImageResources.getMetric(22);
    }

    public static int getTextTop() {
        return ImageResources.getMetric(23);
    }

    public static int getTextWidth() {
        return Graphics.HCENTER | Graphics.TOP;
    }

    public abstract void paint(Graphics g);

    protected void handleKey(int key) {
    }

    protected void handleKeyRelease(int key) {
    }

    protected void updateTick() {
    }

    protected int getFlags() {
        return 0;
    }

    public void setFocused(boolean focused) {
    }

    public void dismiss() {
        Context.remove(this);
    }
}
