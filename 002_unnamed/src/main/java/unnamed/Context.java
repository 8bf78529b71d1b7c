/*
 * Holds one static stack of Screens that all instances share. Painting, key handling and a 100 ms
 * timer tick act only on the top screen, inside the stack's lock. post pushes a screen or brings
 * back one already stacked and then trims the stack to level. remove takes a screen out and
 * refocuses the new top. update repaints through Screen.context.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The canvas the display shows: a stack of Screens, the top one painted and given keys as virtual codes. */
public class Context extends Canvas {
    public static int connectionState;
    public static int layoutMode;
    private static boolean resumed;
    private static final Vector screens = new Vector();
    /**
     * Maximum stack size; trimming removes index 1 each time, so the root screen at index 0 is
     * kept.
     */
    private static int level = 10;
    private final ResourceLoader loader = new ResourceLoader();
    private Timer timer;

    public Context() {
        setFullScreenMode(true);
    }

    public static Screen getCurrent() {
        synchronized (screens) {
            return screens.isEmpty() ? null : (Screen) screens.lastElement();
        }
    }

    public static Screen currentScreen() {
        return getCurrent();
    }

    public static Screen getCurrentScreen() {
        return getCurrent();
    }

    public static Screen getRoot() {
        synchronized (screens) {
            return screens.isEmpty() ? null : (Screen) screens.firstElement();
        }
    }

    /**
     * Shows s on top; a screen already in the stack comes back with the ones above it dropped. Where
     * a screen was opened above s and a message lies between or over them, only the messages go and
     * that screen stays on top.
     */
    public void post(Screen s) {
        if (s == null)
            return;
        // Read before taking the lock so it can be unfocused once the stack has changed.
        Screen top = getCurrent();
        synchronized (screens) {
            int i = screens.indexOf(s);
            // If only messages were removed and the top is unchanged, s is already showing and
            // nothing more is done.
            if (i >= 0 && dropMessages(i)) {
                if (top == getCurrent())
                    return;
                // the top was a message: the screen under it comes back
                s = getCurrent();
                i = screens.size() - 1;
            }
            // Cuts s and everything above it, then s is added again as the top.
            if (i >= 0)
                screens.setSize(i);
            else if (s instanceof MessageBase && ((MessageBase) s).getPrevious() == null)
                ((MessageBase) s).setPrevious(top);
            screens.addElement(s);
            // With level 10, an 11th screen removes the one at index 1; a level of 1 or less turns
            // trimming off.
            while (screens.size() > level && level > 1)
                screens.removeElementAt(1);
        }
        if (top != null && top != s)
            top.setFocused(false);
        s.setFocused(true);
        repaint();
    }

    /** Where both messages and a screen that is not one lie above index i, drops the messages; true where it did. */
    private static boolean dropMessages(int i) {
        boolean screen = false, message = false;
        // First pass only classifies what lies above i; the second pass removes anything only when
        // both kinds were found.
        for (int j = screens.size() - 1; j > i; j--)
            if (screens.elementAt(j) instanceof MessageBase)
                message = true;
            else
                screen = true;
        // Walks downward so removals do not shift indexes that have not been visited yet.
        for (int j = screens.size() - 1; screen && message && j > i; j--)
            if (screens.elementAt(j) instanceof MessageBase)
                screens.removeElementAt(j);
        return screen && message;
    }

    public void show(Screen s) {
        post(s);
    }

    static void remove(Screen s) {
        Screen top = getCurrent(), next;
        synchronized (screens) {
            screens.removeElement(s);
            next = getCurrent();
        }
        if (s == top && next != null)
            next.setFocused(true);
        update();
    }

    /** Most screens kept in the stack. */
    public void setLevel(int n) {
        level = n;
    }

    public static void setResumed(boolean b) {
        resumed = b;
    }

    public static void update() {
        if (Screen.context != null)
            Screen.context.repaint();
    }

    public ResourceLoader getImageLoader() {
        return loader;
    }

    protected void paint(Graphics g) {
        Screen s = getCurrent();
        if (s == null)
            return;
        synchronized (screens) {
            s.flags = -1;
            s.paint(g);
        }
    }

    private static int map(Canvas c, int k) {
        // The soft keys -6 and -7 become -10006 and -10007, which stay apart from the game-action
        // codes -10001 to -10005.
        if (k == -6 || k == -7)
            return k - 10000;
        int a = 0;
        // getGameAction can throw for a key code it does not know; a then stays 0 and matches no
        // case, so the raw code is passed on.
        try {
            a = c.getGameAction(k);
        } catch (Exception e) { }
        switch (a) {
        case UP: return -10001;
        case DOWN: return -10002;
        case LEFT: return -10003;
        case RIGHT: return -10004;
        case FIRE: return -10005;
        }
        return k;
    }

    protected void keyPressed(int k) {
        Screen s = getCurrent();
        if (s != null) {
            synchronized (screens) {
                s.handleKey(map(this, k));
            }
            repaint();
        }
    }

    protected void keyReleased(int k) {
        Screen s = getCurrent();
        if (s != null) {
            synchronized (screens) {
                s.handleKeyRelease(map(this, k));
            }
            repaint();
        }
    }

    protected void showNotify() {
        resumed = true;
        // At most one timer runs: ticks start after 100 ms and repeat every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, 100, 100);
        }
    }

    protected void hideNotify() {
        BaseMidlet.getInstance().onHide();
        // Stops ticks while hidden; showNotify creates a new timer because a cancelled Timer
        // cannot be used again.
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    private void tick() {
        Screen s = getCurrent();
        if (s == null)
            return;
        boolean dirty;
        synchronized (screens) {
            s.updateTick();
            // resumed forces one repaint after the canvas is shown again, even if the screen
            // reports no change.
            dirty = s.getFlags() != 0 || resumed;
        }
        resumed = false;
        if (dirty)
            repaint();
    }
}
